/*
 * Keeps the process-wide list of registered components and wraps each one in a
 * CommonViewController inside the shared API provider's controller list. Components can be added
 * at any time. Each call to registerComponentAndModule wraps only those not yet wrapped, so
 * repeated calls add nothing new.
 */
package dradelor.sdk.core.component;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import dradelor.sdk.core.internal.EsContext;
import dradelor.sdk.support.component.IEsComponent;

import java.util.ArrayList;
import java.util.List;

public class ComponentHelper {
    private static final List<IEsComponent> sComponents = new ArrayList<>();

    public static synchronized void addComponent(IEsComponent component) {
        sComponents.add(component);
    }

    /**
     * 将注册的组件包装为CommonViewController, 交给EsContext的API provider
     */
    public static synchronized void registerComponentAndModule() {
        // This is the provider's live list, so adding to it changes what the provider hands out
        // from then on.
        List<HippyViewController> controllers = ((HippyAPIProvider) EsContext.get().getApiProvider()).getControllers();
        for (IEsComponent component : sComponents) {
            boolean wrapped = false;
            for (HippyViewController controller : controllers) {
                // Compares by identity: the same instance registered twice is wrapped once, while
                // two equal but distinct instances each get their own controller.
                wrapped |= controller instanceof CommonViewController && ((CommonViewController) controller).getComponent() == component;
            }
            if (!wrapped) {
                controllers.add(new CommonViewController(component));
            }
        }
    }
}
