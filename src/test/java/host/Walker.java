package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a user and the system would: starts the launcher, brings up each activity the
 * app starts and closes each one it finishes, taps, types and goes back, and reads the screen.
 */
public class Walker {

    /** How long a step's work may take before the walk goes on, in milliseconds. */
    private static final long STEP_TIMEOUT = 180_000;
    /** How long the screen must stay the same for a step to count as done, in milliseconds. */
    private static final long QUIET = 3_000;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents the app sent to other apps (dialer, messages, browser, a chooser), in order. */
    public final List<Intent> outside = new ArrayList<>();
    /** Told of every screen the app opens, as it opens. */
    private final ScreenListener listener;

    public interface ScreenListener {
        void opened(Walker walker) throws Exception;
    }

    public Walker(ScreenListener listener) {
        this.listener = listener;
    }

    /** Starts the manifest's launcher, as the home screen does, and waits for the app to settle. */
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    /** Starts the app with the given intent, as a link or a notification does, and waits for it to settle. */
    public void launch(Intent intent) throws Exception {
        open(intent);
        settle();
    }

    /** The screen in front; none once the app's last screen has finished, as a phone then shows its home screen. */
    public Activity current() {
        if (closed()) {
            throw new IllegalStateException("The app is closed: its last screen finished");
        }
        return stack.get(stack.size() - 1).get();
    }

    public boolean closed() {
        return stack.isEmpty();
    }

    public void tap(String label) throws Exception {
        View view = find(label);
        if (view == null) {
            throw new IllegalStateException("Nothing to tap: " + label);
        }
        view.performClick();
        settle();
    }

    /** Types into the text field with the given id or hint. */
    public void type(String field, String text) throws Exception {
        View view = find(field);
        if (!(view instanceof EditText)) {
            throw new IllegalStateException("No text field: " + field);
        }
        ((EditText) view).setText(text);
        settle();
    }

    public void back() throws Exception {
        current().onBackPressed();
        settle();
    }

    /** The screen in front returns the given result and closes, as a scanner does with the code it read. */
    public void returns(Intent result) throws Exception {
        current().setResult(Activity.RESULT_OK, result);
        current().finish();
        settle();
    }

    /** Lets the given time pass on the app's clock too, as a user waits, so its delayed work comes due. */
    public void waitFor(long seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** Waits until the given screen is in front or the given text shows. */
    public void until(String screenOrText) throws Exception {
        long end = System.currentTimeMillis() + STEP_TIMEOUT;
        while (!current().getClass().getSimpleName().equals(screenOrText) && !texts().contains(screenOrText)) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("Never reached: " + screenOrText);
            }
            step();
            Thread.sleep(100);
        }
        settle();
    }

    /**
     * Runs the main looper until the app is quiet: the same screen with the same texts for a while.
     * Background work (router calls, scans) runs on real threads meanwhile.
     */
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + STEP_TIMEOUT;
        long quietSince = System.currentTimeMillis();
        String seen = "";
        while (System.currentTimeMillis() < end) {
            boolean changed = step();
            String now = closed() ? "closed" : current().getClass().getName() + texts();
            if (changed || !now.equals(seen)) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > QUIET) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** Runs what is due on the main looper and follows the activities started and finished. */
    private boolean step() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = false;
        Intent next;
        while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                outside.add(next);
            } else {
                open(next);
            }
            changed = true;
        }
        return close() || changed;
    }

    /**
     * Closes the finished screens as a phone does: the one in front is paused, the one that comes
     * to the front is restarted, gets the results and is resumed, then the finished ones are
     * stopped and destroyed. finishAffinity() finishes the screens below its own too. When the
     * last screen finishes, the app is closed.
     */
    private boolean close() {
        if (closed()) {
            return false;
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            if (((TaskShadow) Shadow.extract(stack.get(i).get())).affinityFinished) {
                for (int below = 0; below < i; below++) {
                    stack.get(below).get().finish();
                }
                break;
            }
        }
        ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
        List<ActivityController<? extends Activity>> closing = new ArrayList<>();
        List<Activity[]> results = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                closing.add(stack.remove(i));
                if (i > 0) {
                    results.add(new Activity[]{closing.get(closing.size() - 1).get(), stack.get(i - 1).get()});
                }
            }
        }
        if (closing.isEmpty()) {
            return false;
        }
        ActivityController<? extends Activity> top = closed() ? null : stack.get(stack.size() - 1);
        if (closing.contains(front)) {
            front.pause();
            if (top != null) {
                top.restart();
            }
        }
        for (Activity[] result : results) {
            returnResult(result[0], result[1]);
        }
        if (closing.contains(front) && top != null) {
            top.resume().topActivityResumed(true);
        }
        for (ActivityController<? extends Activity> finished : closing) {
            (finished == front ? finished.stop() : finished).destroy();
        }
        return true;
    }

    /** Hands a finished screen's result to the screen below, where that one started it for a result. */
    private static void returnResult(Activity finished, Activity below) {
        try {
            shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // Started without a request code: nothing to hand back.
        }
    }

    /**
     * Opens a screen over the one in front, which is paused and then stopped, as on a phone. A new
     * task (FLAG_ACTIVITY_CLEAR_TASK with FLAG_ACTIVITY_NEW_TASK) finishes every screen, and
     * FLAG_ACTIVITY_CLEAR_TOP the one of the same class and those above it.
     */
    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if ((intent.getFlags() & newTask) == newTask) {
                stack.get(i).get().finish();
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.get(i).get().getClass() == type) {
                for (int above = i; above < stack.size(); above++) {
                    stack.get(above).get().finish();
                }
                break;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
        listener.opened(this);
    }

    /**
     * Activity's shadow in every test (robolectric.properties): it notes a screen that calls
     * finishAffinity(), which Robolectric's own takes for a plain finish().
     */
    @Implements(Activity.class)
    public static class TaskShadow extends ShadowActivity {
        boolean affinityFinished;

        @Implementation
        @Override
        protected void finishAffinity() {
            affinityFinished = true;
            super.finishAffinity();
        }
    }

    /** The visible texts, top dialog first; text fields as [id: text]. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            texts.add("[" + idName(view) + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Saves a picture of the screen, with its dialogs over it, as PNG. */
    public void screenshot(Path file) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            canvas.save();
            if (root != decor) {
                canvas.drawColor(0x99000000);
                canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private View find(String label) {
        for (View root : roots()) {
            View found = find(root, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A view by id name, or the clickable view that shows the text, or a text field by hint; where
     * several show it, the last one, as a tutorial's newest step is the lowest.
     */
    private static View find(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() != View.NO_ID && label.equals(idName(view))) {
            return view;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (label.equalsIgnoreCase(text.getText().toString().trim())) {
                return clickable(view);
            }
            if (view instanceof EditText && text.getHint() != null && label.equalsIgnoreCase(text.getHint().toString())) {
                return view;
            }
        }
        View found = null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View match = find(group.getChildAt(i), label);
                if (match != null) {
                    found = match;
                }
            }
        }
        return found;
    }

    /** The view itself if it takes clicks, else the nearest parent that does. */
    private static View clickable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                return v;
            }
        }
        return view;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The shown dialogs of the screen in front, top first, then its window. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow() != null && owner(dialogs.get(i)) == current()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The activity a dialog shows on. */
    private static Context owner(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** Picks the item with the given title from the pop-up menu or list the app shows last. */
    public void choose(String title) throws Exception {
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> list = popup == null ? null : list(popup.getContentView());
        for (int i = 0; list != null && i < list.getCount(); i++) {
            if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                settle();
                return;
            }
        }
        throw new IllegalStateException("No menu item: " + title);
    }

    private static AdapterView<?> list(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands the result of an intent the app sent to another app back to the screen in front, as that app would. */
    public void answer(Intent sent, int resultCode, Intent data) throws Exception {
        shadowOf(current()).receiveResult(sent, resultCode, data);
        settle();
    }

    /** Taps the view with the given id name or text in the nearest row or group that also shows the given text. */
    public void tapBeside(String text, String label) throws Exception {
        View shown = find(text);
        for (View group = shown; group != null; group = group.getParent() instanceof View ? (View) group.getParent() : null) {
            View found = find(group, label);
            if (found != null) {
                found.performClick();
                settle();
                return;
            }
        }
        throw new IllegalStateException("Nothing to tap beside " + text + ": " + label);
    }
}
