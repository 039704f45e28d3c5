/*
 * Wraps view listeners as RxJava Observables built with Observable.create. Each subscription runs
 * the source's subscribe, which installs a listener on the view; nothing removes it when the
 * subscription is disposed. Instead, every callback checks isDisposed and emits only while the
 * subscriber is active. Click, touch and scroll subscriptions use set-style listener methods, so a
 * newer subscription replaces the earlier listener on that view.
 */
package com.talnoza.comm.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talnoza.comm.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class RxViewUtils {
    private final static String TAG = "RxViewUtils";

    /**
     * The toggle state starts at false, so the first click emits true, the next emits false, and
     * so on.
     */
    public static Observable<Boolean> clicks(View view) {
        return Observable.create(new ClickObservable(view));
    }

    /**
     * The first click emits the opposite of defaultState. For example, if defaultState is true,
     * the clicks emit false, true, false.
     */
    public static Observable<Boolean> toggleClicks(View view, boolean defaultState) {
        return Observable.create(new ClickObservable(view, defaultState));
    }

    /**
     * Emits "touch" for every MotionEvent the view receives, so a single tap yields several items
     * (down, up and any moves).
     */
    public static Observable<String> touches(View view) {
        return Observable.create(new TouchObservable(view));
    }

    public static Observable<String> scrollChanges(View view) {
        return Observable.create(new ScrollObservable(view));
    }

    public static Observable<String> scrollChanges(EditText editText) {
        return Observable.create(new ScrollObservable(editText));
    }

    /**
     * isChecked lives in this source instance, which the Observable reuses for every subscription,
     * so resubscribing continues from the last toggled value.
     */
    private static class ClickObservable implements ObservableOnSubscribe<Boolean> {
        private View view;
        private boolean isChecked;

        ClickObservable(View view) {
            this.view = view;
        }

        ClickObservable(View view, boolean defaultState) {
            this.view = view;
            this.isChecked = defaultState;
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<Boolean> emitter) throws Exception {
            Logger.verbose(TAG, "subscribe ");
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.verbose(TAG, "onclick ");
                    // After disposal the listener stays on the view, but this check keeps it from
                    // flipping the state or emitting.
                    if (!emitter.isDisposed()) {
                        isChecked = !isChecked;
                        emitter.onNext(isChecked);
                    }
                }
            };
            view.setOnClickListener(listener);
        }
    }

    private static class TouchObservable implements ObservableOnSubscribe<String> {
        private View view;

        public TouchObservable(View view) {
            this.view = view;
        }

        /**
         * Replaces any touch listener already set on the view.
         */
        @Override
        public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {
            Logger.verbose(TAG, "subscribe ");
            View.OnTouchListener listener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext("touch");
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // press handling still runs.
                    return false;
                }
            };
            view.setOnTouchListener(listener);
        }
    }

    private static class ScrollObservable implements ObservableOnSubscribe<String> {
        private View view;

        public ScrollObservable(View view) {
            this.view = view;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {
            View.OnScrollChangeListener listener = new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext("scroll");
                    }
                }
            };
            view.setOnScrollChangeListener(listener);
        }
    }

    /**
     * Emits "onTextChanged" once per text change; the before and after callbacks do nothing.
     */
    private static class TextChangeObservable implements ObservableOnSubscribe<String> {
        private EditText editText;

        public TextChangeObservable(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {
            Logger.verbose(TAG, "subscribe ");
            TextWatcher listener = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext("onTextChanged");
                    }
                }

                public void afterTextChanged(Editable editable) {

                }
            };
            // addTextChangedListener adds rather than replaces, so each subscription stacks
            // another watcher on the EditText.
            editText.addTextChangedListener(listener);
        }
    }
}
