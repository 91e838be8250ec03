/*
 * Checks two view helpers inside a MainActivity built under Robolectric. The first test drives a
 * StateLayout through StateLayoutHelper. It switches the layout's single content child against the
 * empty, error and success states and fires the reload listener from the error view. The second
 * test has PasswordToggle flip an EditText between masked and visible password input, swapping the
 * eye icon and keeping the caret, then checks that PasswordMaskTransformation replaces every
 * character with the mask.
 */
package com.fentalor.stock.views;

import static org.junit.Assert.assertEquals;
import com.fentalor.stock.host.Host;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.utils.PasswordToggle;
import com.fentalor.stock.utils.StateLayoutHelper;
import com.fentalor.stock.views.state.StateLayout;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Loading / empty / error states (StateLayoutHelper + StateLayout), password show/hide and mask. */
@RunWith(RobolectricTestRunner.class)
public class StatesAndPasswordTest {
    /**
     * Declared as a JUnit rule, so it wraps each test method in this class.
     */
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();


    @Test
    public void stateLayoutSwitchesBetweenContentAndStates() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StateLayout layout = new StateLayout(activity);
        TextView content = new TextView(activity);
        layout.addView(content);
        StateLayoutHelper helper = StateLayoutHelper.create(layout);
        // A one-element array lets the lambda count reloads, because locals captured by a lambda
        // must be effectively final.
        int[] reloads = {0};
        layout.setOnReloadListener(() -> reloads[0]++);

        helper.showEmpty();
        assertEquals(View.GONE, content.getVisibility());
        // Showing the empty state hides the content child and shows the layout's empty view.
        assertEquals(View.VISIBLE, layout.getEmptyView().getVisibility());
        helper.showError();
        assertEquals(View.GONE, layout.getEmptyView().getVisibility());
        // The error state is read through the reload view's parent: showError makes it visible,
        // and showSuccess hides it again.
        View reload = layout.findViewById(R.id.tv_reload);
        assertEquals(View.VISIBLE, ((View) reload.getParent()).getVisibility());
        reload.performClick();
        assertEquals(1, reloads[0]);
        helper.showSuccess();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, ((View) reload.getParent()).getVisibility());
        // A helper created without a layout must take showLoading without throwing; reaching the
        // end of the test is the only check.
        StateLayoutHelper.create(null).showLoading();
    }

    @Test
    public void passwordToggleSwitchesVisibilityAndKeepsTheCursor() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText edit = new EditText(activity);
        ImageView eye = new ImageView(activity);
        // Start value is TYPE_CLASS_TEXT (1) | TYPE_TEXT_VARIATION_PASSWORD (0x80) = 129.
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit.setText("secret1");
        edit.setSelection(3);
        PasswordToggle.togglePasswordVisibility(edit, eye);
        // 145 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90), so the
        // first toggle swaps the masked variation for the visible one, and the second toggle
        // brings back 129.
        assertEquals(145, edit.getInputType());
        assertEquals(R.drawable.pwd_see, Shadows.shadowOf(eye.getDrawable()).getCreatedFromResId());
        // The caret placed at 3 before the toggle is still at 3 after the input type changed.
        assertEquals(3, edit.getSelectionStart());
        PasswordToggle.togglePasswordVisibility(edit, eye);
        assertEquals(129, edit.getInputType());

        CharSequence masked = new PasswordMaskTransformation("*").getTransformation("abc", edit);
        // The result is copied through StringBuilder so the comparison reads its characters one by
        // one; "abc" turns into one mask character for each letter.
        assertEquals("***", new StringBuilder(masked).toString());
    }
}
