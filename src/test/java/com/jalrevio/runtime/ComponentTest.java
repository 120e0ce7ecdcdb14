/*
 * Robolectric test that registers one component, wraps it twice, and drives the resulting
 * controller through view creation, property updates, a function call and destruction, checking
 * the component's call log after each step.
 */
package com.jalrevio.runtime;

import static com.jalrevio.runtime.TestUtil.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import dradelor.sdk.core.EsManager;
import dradelor.sdk.core.component.CommonViewController;
import dradelor.sdk.core.component.ComponentHelper;
import dradelor.sdk.core.internal.EsContext;
import dradelor.sdk.support.EsPromise;
import dradelor.sdk.support.args.EsArray;
import dradelor.sdk.support.args.EsMap;
import dradelor.sdk.support.component.EsComponentAttribute;
import dradelor.sdk.support.component.IEsComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentTest {

    /**
     * Records each call as text in calls so the test can check both the order of calls and the
     * converted values.
     */
    public static class LabelComponent implements IEsComponent {
        final List<String> calls = new ArrayList<>();

        @Override
        public View createView(Context context, EsMap params) {
            // Logging style shows what createView received; the test expects an empty converted
            // map, printed as {}.
            calls.add("create " + params.get("style"));
            return new View(context);
        }

        /**
         * With index 2 against size's 1, the test expects size to be applied before text at
         * creation, even though text is declared first.
         */
        @EsComponentAttribute(index = 2)
        public void text(View view, String text) {
            calls.add("text " + text);
        }

        @EsComponentAttribute(index = 1)
        public void size(View view, int size) {
            calls.add("size " + size);
        }

        @Override
        public void dispatchFunction(View view, String functionName, EsArray params, EsPromise promise) {
            // Reads n from the first argument, which the test expects to arrive as an EsMap, and
            // resolves e.g. count with 5 as count5.
            promise.resolve(functionName + ((EsMap) params.get(0)).get("n"));
        }

        @Override
        public void destroy(View view) {
            calls.add("destroy");
        }
    }

    @Test
    public void rendererDrivesRegisteredComponent() {
        LabelComponent component = new LabelComponent();
        EsManager.get().registerComponent(component);
        ComponentHelper.registerComponentAndModule();
        // The second call checks the identity dedup in ComponentHelper: it finds the component
        // already wrapped, so the list keeps one controller.
        ComponentHelper.registerComponentAndModule();
        List<HippyViewController> controllers = ((HippyAPIProvider) EsContext.get().getApiProvider()).getControllers();
        assertEquals(1, controllers.size());
        CommonViewController controller = (CommonViewController) controllers.get(0);

        HippyMap props = new HippyMap();
        props.put("text", "hi");
        // The double 12.0 is expected to reach size(int) as 12, so the controller must convert
        // numbers to the parameter type.
        props.put("size", 12.0);
        props.put("style", new HippyMap());
        // 7 is the view id the test expects on the created view.
        View view = controller.createView(new HippyRootView(app(), null), 7, null, "Label", props);
        assertEquals(7, view.getId());
        assertEquals(List.of("create {}", "size 12", "text hi"), component.calls);

        controller.setCustomProp(view, "text", "later");
        // Expects true for a known attribute, with the long 3L narrowed to int 3; the unknown
        // color returns false and records nothing.
        assertTrue(controller.invokePropMethodForPending(view, "size", 3L));
        assertFalse(controller.invokePropMethodForPending(view, "color", 3));
        assertEquals(List.of("create {}", "size 12", "text hi", "text later", "size 3"), component.calls);

        // A one-element array lets the anonymous Promise store the value that the test reads
        // afterwards.
        Object[] resolved = new Object[1];
        HippyArray args = new HippyArray();
        HippyMap arg = new HippyMap();
        arg.put("n", 5);
        args.add(arg);
        controller.dispatchFunction(view, "count", args, new Promise() {
            @Override
            public void resolve(Object value) {
                resolved[0] = value;
            }

            @Override
            public void reject(Object error) {
            }
        });
        // Passes only if resolve ran before dispatchFunction returned.
        assertEquals("count5", resolved[0]);

        controller.onViewDestroy(view);
        // destroy must be the last call recorded after onViewDestroy.
        assertEquals("destroy", component.calls.get(component.calls.size() - 1));
    }
}
