/*
 * Finds the generated ViewBinding classes in the compiled package directory and inflates each
 * through its static inflate method into a new FrameLayout. It gathers every failure before
 * asserting, so one run lists all broken layouts. The inflater comes from a real MainActivity, so
 * layouts resolve their attributes against the activity's theme.
 */
package com.fentalor.stock.databinding;

import static org.junit.Assert.assertNotNull;
import com.fentalor.stock.host.Host;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.enter.MainActivity;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every binding class in the build inflates its own layout and finds each view it binds. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();


    @Test
    public void everyBindingBindsItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The class file of one known binding finds the compiled databinding directory, and
        // listFiles then gives every class file beside it.
        File[] files = new File(getClass().getClassLoader()
                .getResource("com/fentalor/stock/databinding/LayoutMainBottomBarTabBinding.class").toURI())
                .getParentFile().listFiles();
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (File f : files) {
            String name = f.getName();
            // The file name is only a first filter; the ViewBinding check below drops any class
            // that matches the name but isn't a binding.
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> c = Class.forName("com.fentalor.stock.databinding." + name.replace(".class", ""));
            if (!ViewBinding.class.isAssignableFrom(c)) {
                continue;
            }
            // Only real bindings are counted, so the lower bound below fails a run whose directory
            // lookup found too few classes.
            checked++;
            try {
                ViewBinding binding = inflate(c, inflater, new FrameLayout(activity));
                assertNotNull(binding.getRoot());
            } catch (InvocationTargetException e) {
                // Method.invoke wraps the inflate error, and its cause carries the actual failure,
                // such as a missing view id.
                failures.add(c.getSimpleName() + ": " + e.getCause());
            }
        }
        // Requiring more than 100 bindings stops an empty or wrong directory from passing after
        // zero checks.
        assertTrue("bindings checked: " + checked, checked > 100);
        assertTrue(failures.size() + " bindings fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    private static ViewBinding inflate(Class<?> c, LayoutInflater inflater, ViewGroup parent) throws Exception {
        // getMethods also returns a one-argument inflate; the search takes only the static
        // three-argument form whose last parameter is boolean.
        for (Method m : c.getMethods()) {
            if (m.getName().equals("inflate") && Modifier.isStatic(m.getModifiers())) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 3 && p[2] == boolean.class) {
                    // Passing false uses the parent for layout params without attaching the view,
                    // so one FrameLayout per binding is enough.
                    return (ViewBinding) m.invoke(null, inflater, parent, false);
                }
            }
        }
        // <merge> layouts: inflated into their parent
        return (ViewBinding) c.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
    }
}
