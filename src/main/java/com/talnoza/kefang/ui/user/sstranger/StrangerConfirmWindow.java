/*
 * Shows a full-screen popup pinned to the bottom of a given view, with two prompt lines above a
 * vertical list of string options, and reports the text of the tapped row to a registered
 * listener. The constructor sizes the window and builds the views before filling the prompts.
 * showAt then displays the window and hands the options to the inner adapter, which binds each
 * string into a holder that picks its text colour from the label. A click on the content view
 * outside the list dismisses the window, while onClick ignores a click on the list itself.
 */
package com.talnoza.kefang.ui.user.sstranger;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnoza.comm.click.RecyclerClickListener;
import com.talnoza.comm.decoration.DividerDecoration;
import com.talnoza.kefang.R;

import java.util.List;

public class StrangerConfirmWindow extends PopupWindow implements View.OnClickListener {

	private TextView mainPrompt;
	private TextView subPrompt;
	/**
	 * The option list. Row taps arrive through the item touch listener added in initView, and
	 * plain clicks on the list go to onClick, which ignores them.
	 */
	private RecyclerView listener;
	private ItemAdapter adapter;

	public void setItemListener(ItemSelectListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * Receives the text of the tapped row. While it is null, row taps are dropped.
	 */
	private ItemSelectListener itemListener;


	public interface ItemSelectListener {
		void onSelected(String itemName);
	}

	public StrangerConfirmWindow(Context context) {
		// Both prompts end up with null text.
		this(context, null, null);
	}


	public StrangerConfirmWindow(Context context, String main, String sub) {
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		// Outside touches, focus and the background drawable set below let the popup be closed by
		// tapping outside it.
		setOutsideTouchable(true);
		setFocusable(true);
		setTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// initView must run before the prompts are set, because it is what assigns mainPrompt and
		// subPrompt.
		initView(context);
		mainPrompt.setText(main);
		subPrompt.setText(sub);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.window_stranger_confirm, null);
		// Clicking outside the list closes the window
		view.setOnClickListener(this);
		mainPrompt = view.findViewById(R.id.main_prompt);
		subPrompt = view.findViewById(R.id.sub_prompt);
		listener = view.findViewById(R.id.rcv_content);
		// Taps are resolved to an adapter position by a touch listener rather than by per-row
		// click handlers, and that position is mapped back to its string through getItem.
		listener.addOnItemTouchListener(new RecyclerClickListener(listener) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, int position) {
				super.onItemClick(holder, position);
				if(itemListener != null) {
					itemListener.onSelected(adapter.getItem(position));
				}
			}
		});
		// Sending list clicks to onClick lets the rcv_content case swallow them, so only clicks on
		// the rest of the content view dismiss the window.
		listener.setOnClickListener(this);
		// The adapter starts with no items, and getItemCount returns 0 until showAt supplies
		// options.
		adapter = new ItemAdapter(null);
		listener.setAdapter(adapter);
		listener.addItemDecoration(new DividerDecoration(1, 0, context.getResources().getColor(R.color
				.style_bg_hf_trams_color), false));
		listener.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
				false));
		setContentView(view);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void showAt(View view, List<String> options) {
		// The window is shown before its data is set. setData calls notifyDataSetChanged, so the
		// rows fill in once the window is on screen.
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
		adapter.setData(options);
	}

	@Override
	public void onClick(View v) {
		// The list id is the only exemption. Every other registered source, which here is the root
		// content view, closes the window.
		switch (v.getId()) {
			case R.id.rcv_content:
				break;
			default:
				dismiss();
				break;
		}
	}

	class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

		public ItemAdapter(List<String> options) {
			setData(options);
		}

		@Override
		public void onBindViewHolder(ItemHolder holder, int position) {
			bindItem(holder, position);
		}

		/**
		 * Stores the given list reference and redraws all rows. Passing null empties the list.
		 */
		public void setData(List<String> options) {
			items = options;
			notifyDataSetChanged();
		}

		@Override
		public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		public ItemHolder createHolder(ViewGroup parent, int i) {
			// The item layout is inflated with a null parent, so the layout params of its root are
			// not resolved against the RecyclerView.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_window,
					null);
			return new ItemHolder(view);
		}

		private List<String> items;

		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		public void bindItem(ItemHolder holder,
		                     int position) {
			holder.bind(items.get(position));
		}
	}

	class ItemHolder extends RecyclerView.ViewHolder {

		public ItemHolder(View itemView) {
			super(itemView);
			initViews(itemView);
		}

		private void initViews(View itemView) {
			label = itemView.findViewById(R.id.tv_window_item);
		}

		private TextView label;

		/**
		 * Both branches set a colour because holders are recycled. Without the else branch, a
		 * reused holder could keep the primary colour from an earlier cancel row.
		 */
		public void bind(String text) {
			label.setText(text);
			// The cancel entry is highlighted
			if(TextUtils.equals("取消", text)) {
				label.setTextColor(label.getContext().getResources().getColor(R.color.colorPrimary));
			} else {
				label.setTextColor(label.getContext().getResources().getColor(R.color.text_gray));
			}
		}
	}

}
