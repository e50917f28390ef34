package com.selnovia.wanyemarket.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Small steps the message-area tests share: the screen a tap started, list taps, toasts, pages. */
final class Screens {

    private Screens() {
    }

    /** The screen {@code from} started, created and resumed; its controller can pause and resume it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next(Activity from) {
        if (!TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen; toast: " + toast());
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            TestSupport.settle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment of this class the activity hosts. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the Me tab of the main screen and returns the tab's view. */
    static View meTab(FragmentActivity main) {
        main.findViewById(R.id.radio4).performClick();
        TestSupport.settle(100);
        return fragment(main, MeFragment.class).getView();
    }

    /** Taps the row at position, as a finger on it would. */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        TestSupport.settle(100);
    }

    /** Taps the row at position in the list of the dialog shown last. */
    static void chooseInDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(find(dialog.getWindow().getDecorView(), ListView.class), position);
    }

    /** The first view of this class under root (root included). */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        View view = ShadowToast.getLatestToast().getView();
        return view != null ? ((TextView) view.findViewById(R.id.progress_message)).getText().toString().trim()
                : ShadowToast.getTextOfLatestToast();
    }

    /** The page at url, as the web view would receive it. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
