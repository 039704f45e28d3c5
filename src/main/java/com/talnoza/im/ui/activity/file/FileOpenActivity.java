/*
 * Shows a local file inside the app with the QbSdk TbsReaderView and is opened with start(context,
 * path). onCreate finishes at once if the path does not point to an existing file; otherwise it
 * sets the title and either opens the file in the reader when preOpen accepts the extension, or
 * shows a placeholder with the file name and an unsupported notice. The more button shows a sheet
 * that opens the file with another app, and onDestroy stops the reader and clears the SDK's reader
 * and web view caches.
 */
package com.talnoza.im.ui.activity.file;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.FileUtils;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.im.ui.R;
import com.talnoza.imkit.ImConstants;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class FileOpenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra that carries the path of the file to show.
     */
    public static final String FILE_PATH_EXTRA = "EXTRA_PATH";
    private String filePath;
    private TextView titleView;
    private String fileName;
    private ImageView backImage;
    private ImageView moreImage;
    private ActionSheetDialog moreDialog;

    private TbsReaderView readerView;
    private FrameLayout contentLayout;
    private boolean readerLoaded;
    private ProgressBar progressBar;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, FileOpenActivity.class);
        intent.putExtra(FILE_PATH_EXTRA, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(FILE_PATH_EXTRA);
        // Checked before setContentView so nothing is inflated for a missing file.
        if (!com.talnoza.imkit.util.FileUtils.fileExists(filePath)) {
            ToastUtil.showShort(getApplicationContext(), "");
            finish();
            return;
        }
        setContentView(R.layout.activity_file_open);
        initViews();

    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.left_image);
        moreImage = (ImageView) findViewById(R.id.right_image1);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        contentLayout = (FrameLayout) findViewById(R.id.flContent);
        fileName = "" + new File(filePath).getName();
        if (!TextUtils.isEmpty(fileName)) {
            int index = fileName.indexOf(".");
            if (index > 0) {
                fileName.substring(0, index);
            }
        }
        titleView.setText(fileName);
        backImage.setImageResource(R.mipmap.icon_back_black);
        moreImage.setImageResource(R.mipmap.icon_more);
        findViewById(R.id.left_layout).setOnClickListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);


        readerView = new TbsReaderView(FileOpenActivity.this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {

            }
        });
        // The reader is given the file and a temp directory for its working files under these
        // keys.
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", ImConstants.FILE_TEMP_PATH);
        String extensionName = FileUtils.getExtension(filePath);
        // preOpen decides from the extension whether the reader can show the file; only then is
        // the reader added to the content frame.
        if (readerView.preOpen(extensionName, false)) {
            readerView.openFile(bundle);
            contentLayout.addView(readerView);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
            ImageView fileIcon = (ImageView) view.findViewById(R.id.iv_message);
            // Archive extensions get the zip icon in the placeholder.
            if ("zip".equalsIgnoreCase(extensionName) || "".equalsIgnoreCase(extensionName)) {
                fileIcon.setImageResource(R.mipmap.icon_zip);
            } else if ("".equalsIgnoreCase(extensionName)) {
                fileIcon.setImageResource(R.mipmap.icon_exe);
            }

            TextView textView = (TextView) view.findViewById(R.id.tv_no_data);
            // The placeholder shows the file's full name, including its extension.
            textView.setText(new File(filePath).getName());

            TextView tipsView = (TextView) view.findViewById(R.id.tv_msg);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(getString(R.string.not_support_open_file));
            contentLayout.addView(view);
        }

    }

    /**
     * The dialog is created once and reused; its items and listeners are set again on each call.
     */
    public void showOpenWithDialog() {
        if (moreDialog == null) {
            moreDialog = new ActionSheetDialog(this);
        }
        moreDialog.show();
        moreDialog.setCanceledOnTouchOutside(true);
        moreDialog.setItems(new String[]{"\u5176\u4ed6\u5e94\u7528\u6253\u5f00"});
        moreDialog.setCancelButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
            }
        });
        moreDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet has a single item at position 0, which hands the file to an external
                // app.
                if (position == 0) {
                    try {
                        com.talnoza.imkit.util.FileUtils.openFile(new File(filePath));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtil.showShort(FileOpenActivity.this, "\u6ca1\u6709\u627e\u5230\u80fd\u6253\u5f00\u8be5\u6587\u4ef6\u7684\u76f8\u5173\u5e94\u7528");
                    }
                }
                moreDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_layout) {
            finish();
        } else if (id == R.id.right_layout) {
            showOpenWithDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // The reader is stopped before the SDK's reader and caches are cleared.
        if (readerView != null) {
            readerView.onStop();
        }
        QbSdk.closeFileReader(this);
        QbSdk.clear(this);
        QbSdk.clearAllWebViewCache(this, true);
        super.onDestroy();

    }


}
