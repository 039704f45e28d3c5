/*
 * Runs a full-screen search over a caller-supplied list. Each text change filters the list with
 * ListFilter and pushes the matches into the caller's adapter, and the dialog then shows either
 * the result list or a no-result label. Picking a row reports that row's item to the listener and
 * closes the dialog. Cancelling, or tapping the search area, reports a cancel instead. Every close
 * empties the adapter, drops the item list and clears the input.
 */
package com.talnoza.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.util.ListFilter;
import com.talnoza.im.ui.R;

import java.util.List;

public class SearchFriendsDialog<T extends ListFilter.Searchable> extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private List<T> items;
    private SearchListener<T> listener;

    LinearLayout searchLayout;
    private TextView cancelButton;
    private EditText searchInput;
    private RecyclerView resultList;
    private ImageView clearButton;

    /**
     * The adapter belongs to the caller, who also chooses its row layout; this dialog only
     * replaces its data and listens for its item clicks.
     */
    private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    private Context context;
    private TextView emptyView;

    public SearchFriendsDialog(Context context, List<T> items, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, SearchListener<T> listener) {
        super(context, R.style.Dialog_FakeActivity);
        this.adapter = adapter;
        this.context = context;
        this.items = items;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.item_im_pop_search_comm);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchLayout = (LinearLayout) findViewById(R.id.im_linear_search);
        cancelButton = (TextView) findViewById(R.id.btn_search_my_friends);
        cancelButton.setText(context.getString(R.string.comm_cancel));
        searchInput = (EditText) findViewById(R.id.et_search_net_friends);
        resultList = (RecyclerView) findViewById(R.id.rv_search_friends);
        clearButton = (ImageView) findViewById(R.id.iv_delete_text);
        emptyView = (TextView) findViewById(R.id.no_result);

        // let the window interact with the soft keyboard
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard whenever the window takes focus,
        // so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        resultList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        resultList.setAdapter(adapter);
        cancelButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The clear button is hidden and disabled while the input is empty, so it cannot
                // be tapped when there is nothing to clear.
                if (TextUtils.isEmpty(editable)) {
                    clearButton.setVisibility(View.INVISIBLE);
                    clearButton.setEnabled(false);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    clearButton.setEnabled(true);
                }
                // afterTextChanged runs after onTextChanged, so the adapter already holds the
                // matches for the new text; with text typed and no matches the no-result label
                // appears, and with empty input both views are hidden.
                List results = adapter.getData();
                if(results != null && !TextUtils.isEmpty(editable)){
                    if(results.isEmpty()){
                        resultList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        resultList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }else{
                    resultList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Filtering always starts from the full items list, not from the current matches,
                // so deleting characters widens the results again.
                adapter.setNewData(ListFilter.filter(items, charSequence));

            }


        });

    }

    @Override
    public void dismiss() {
        // Item selection and both cancel paths end here, so the adapter is emptied and the input
        // reset whichever way the dialog closes.
        clearResults();
        items = null;
        searchInput.setText("");
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A tap on the search layout counts the same as the cancel button.
        if (viewId == R.id.im_linear_search) {
            if (listener != null)
                listener.onSearchCancelled();
            dismiss();
        } else if (viewId == R.id.btn_search_my_friends) {
            if (listener != null)
                listener.onSearchCancelled();
            dismiss();
        } else if (viewId == R.id.iv_delete_text) {
            // Clearing the text empties the results but keeps the dialog open and sends no
            // callback.
            clearResults();
            searchInput.setText("");
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void clearResults() {
        adapter.setNewData((List) null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from this dialog's adapter, whose data is the filtered list, so the
        // position matches the row that was tapped.
        listener.onItemSelected(this.adapter.getData().get(position));
        dismiss();
    }

    public interface SearchListener<T> {
         void onItemSelected(T item);

        void onSearchCancelled();
    }
}
