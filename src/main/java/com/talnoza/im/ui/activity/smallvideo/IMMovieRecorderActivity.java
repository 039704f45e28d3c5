/*
 * Records a short video into a directory chosen by the caller and returns its path to the activity
 * that started it. A MovieRecordButton drives the flow. A long press starts MovieRecorderView
 * writing to a new file named by a UUID. The button's finish event then either keeps the recording
 * or discards it when it is too short, and play, reset and send act on the recorded file. Recorder
 * callbacks and stop requests go through a Handler, so the recorder and button are updated on the
 * thread that created the activity.
 */
package com.talnoza.im.ui.activity.smallvideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.widget.media.MovieRecordButton;
import com.talnoza.im.ui.widget.media.MovieRecorderView;

import java.io.File;
import java.util.UUID;

public class IMMovieRecorderActivity extends BaseActivity {

    private MovieRecorderView movieRecorderView;
    private MovieRecordButton movieRecordButton;
    private View finishView;
    private String movieDir;

    /**
     * Launches the activity for a result. The recorded path comes back to onActivityResult under
     * the movie_path extra with this requestCode. Closing through the finish view sets no result
     * intent.
     */
    public static void start(Activity activity, String movieDir, int requestCode) {
        Intent intent = new Intent(activity, IMMovieRecorderActivity.class);
        intent.putExtra("movie_dir", movieDir);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_recorder);

        // Read once here and used by newRecordFilePath for every recording made in this activity.
        movieDir = getIntent().getStringExtra("movie_dir");

        movieRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        movieRecordButton = (MovieRecordButton) findViewById(R.id.movieRecordButton);
        finishView = findViewById(R.id.movieFinish);
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        movieRecordButton.setOnRecordListener(new MovieRecordButton.EmptyRecordListener() {
            @Override
            public void onLongPress() {
                // The recorder can end a recording on its own. Its callback only posts a message,
                // so the handler switches the button to its finished state instead of the callback
                // doing it.
                IMMovieRecorderActivity.this.movieRecorderView.startRecord(new MovieRecorderView.RecordCallback() {
                    @Override
                    public void onRecordFinished() {
                        IMMovieRecorderActivity.this.handler.sendEmptyMessage(MSG_FINISH_RECORD_BUTTON);
                    }

                }, newRecordFilePath());
            }

            @Override
            public void onRecordFinish() {

                // A time count of at least 1 keeps the recording. A shorter one deletes the
                // partial file if it exists and stops the recorder. It then returns the preview
                // and the button to their start states, so a new long press can record again.
                if (movieRecorderView.getTimeCount() >= 1) {
                    handler.sendEmptyMessage(MSG_STOP_AND_FINISH);
                } else {
                    String recordFilePath = movieRecorderView.getRecordFilePath();
                    if (recordFilePath != null) {
                        File file = new File(recordFilePath);
                        if (file.exists())
                            file.delete();
                    }
                    movieRecorderView.stopRecording();
                    movieRecorderView.resetPreview();
                    movieRecordButton.reset();
                    Toast.makeText(IMMovieRecorderActivity.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPlay() {
                Uri uri = Uri.parse("file://" + movieRecorderView.getRecordFilePath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onReset() {
                movieRecorderView.resetPreview();
            }

            @Override
            public void onSend() {
                // This is the only exit that sets RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("movie_path", movieRecorderView.getRecordFilePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private static final int MSG_FINISH_RECORD_BUTTON = 0;
    private static final int MSG_STOP_AND_FINISH = 1;

    /**
     * Created with no Looper argument while the activity is being constructed, so it handles
     * messages on that thread's looper. MSG_FINISH_RECORD_BUTTON only updates the button, for when
     * the recorder has already stopped. MSG_STOP_AND_FINISH stops the recorder first.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_RECORD_BUTTON:
                    movieRecordButton.finishRecording();
                    break;
                case MSG_STOP_AND_FINISH:
                    movieRecorderView.stopRecording();
                    movieRecordButton.finishRecording();
                    break;
            }
        }
    };



    /**
     * Creates movieDir if needed and returns movieDir with a random UUID appended directly. No
     * separator is added, so movieDir must end with a path separator for the file to be placed
     * inside it.
     */
    private String newRecordFilePath() {
        String uuid = UUID.randomUUID().toString();

        File dir = new File(movieDir);
        if (!dir.exists())
            dir.mkdirs();
        return movieDir + uuid;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
