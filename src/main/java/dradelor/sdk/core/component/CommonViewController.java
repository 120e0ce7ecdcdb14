/*
 * Adapts an IEsComponent to Hippy's view-controller contract, so that a component written against
 * the Es types can be rendered as a Hippy view. On the first view creation it reflects over the
 * component's class once. It collects the two-argument methods annotated with EsComponentAttribute
 * and sorts them by their index. That cached list in mMethods is shared by view creation, later
 * prop updates and pending prop replays, which each match a prop name to a method name and invoke
 * that method with the view and the converted value. Hippy maps and arrays are translated to Es
 * types with MapperUtils before they reach the component, and function calls and view destruction
 * are forwarded to it, while every other override delegates to HippyViewController.
 */
package dradelor.sdk.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sunrain.toolkit.utils.log.L;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyInstanceContext;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.dom.node.StyleNode;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.uimanager.ControllerManager;
import com.tencent.mtt.hippy.uimanager.ControllerRegistry;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.tencent.mtt.hippy.uimanager.RenderNode;
import com.tencent.mtt.hippy.utils.ArgumentUtils;

import dradelor.sdk.core.internal.EsPromiseProxy;
import dradelor.sdk.core.utils.MapperUtils;
import dradelor.sdk.support.IEsComponentTag;
import dradelor.sdk.support.args.EsMap;
import dradelor.sdk.support.component.EsComponentAttribute;
import dradelor.sdk.support.component.IEsComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One controller wraps one component instance, so the component and the method cache are shared by
 * every view this controller creates.
 */
public class CommonViewController extends HippyViewController<View> implements IEsComponentTag {

    /**
     * Attribute setters of the component, ascending by EsComponentAttribute.index(). This stays
     * null until findAllAttributeMethod first runs from createViewImpl and is never rebuilt after
     * that, so setCustomProp and invokePropMethodForPending rely on a view having been created
     * first.
     */
    private List<Method> mMethods;
    /**
     * Component that creates the views and receives attributes, function calls and destroy
     * notices; it is cleared only in finalize.
     */
    private IEsComponent mComponent;

    public CommonViewController(IEsComponent component) {
        mComponent = component;
    }

    @Override
    protected View createViewImpl(Context context) {
        // Creation without props passes null, so the method cache is still built but fillAttribute
        // returns before applying any attribute.
        return createViewImpl(context, null);
    }

    /**
     * The cache must be built before fillAttribute iterates it. The component first sees the full
     * converted prop map in createView, and then each annotated setter whose name is a key in
     * props is called too, so one prop can reach the component twice.
     */
    @Override
    protected View createViewImpl(Context context, HippyMap props) {
        if (L.DEBUG) L.logW("--------------------------------------------------");
        if (L.DEBUG) L.logW("createViewImpl:" + mComponent.getClass().getSimpleName());
        if (L.DEBUG) L.logW("createViewImpl:" + (props == null ? null : props.toString()));
        findAllAttributeMethod();
        View view = mComponent.createView(context, MapperUtils.hpMap2EsMap(props));
        fillAttribute(view, props);
        return view;
    }

    /**
     * Props without a built-in setter arrive here. Only the first method in mMethods whose name
     * equals propName is called, which after sorting is the one with the lowest index. params[1]
     * is the declared value type, used to convert the value. A prop with no matching method is
     * dropped silently.
     */
    @Override
    public void setCustomProp(View view, String propName, Object propValue) {
        for (Method method : mMethods) {
            if (method.getName().equals(propName)) {
                Type[] params = method.getGenericParameterTypes();
                fillAttribute(method, params[1], view, MapperUtils.tryMapperHpData2EsData(propValue));
                break;
            }
        }
    }

    @Override
    public void dispatchFunction(View view, String functionName, HippyArray value) {
        // Forwards with no promise, so the component receives null in its place.
        dispatchFunction(view, functionName, value, null);
    }

    /**
     * Arguments are converted to an Es array. A promise, when present, is wrapped in
     * EsPromiseProxy so the component answers through the Es promise type; a null promise stays
     * null.
     */
    @Override
    public void dispatchFunction(View view, String functionName, HippyArray value, Promise promise) {
        mComponent.dispatchFunction(view, functionName,
                MapperUtils.hpArray2EsArray(value), promise == null ? null : new EsPromiseProxy(promise));
    }

    /**
     * Target object for every reflective attribute call in fillAttribute.
     */
    public IEsComponent getComponent() {
        return mComponent;
    }

    /**
     * Scans only once per controller. getDeclaredMethods returns methods declared directly on the
     * component's runtime class, so annotated methods inherited from a superclass are not
     * collected. A method must take exactly two parameters, the view and the value, because every
     * caller reads the value type from index 1.
     */
    private void findAllAttributeMethod() {
        if (mMethods == null) {
            mMethods = new ArrayList<>();
            for (Method method : mComponent.getClass().getDeclaredMethods()) {
                EsComponentAttribute attribute = method.getAnnotation(EsComponentAttribute.class);
                if (attribute != null) {
                    Type[] parameterTypes = method.getGenericParameterTypes();
                    if (parameterTypes != null && parameterTypes.length == 2) {
                        mMethods.add(method);
                    }
                }
            }
            // Sorts ascending by index so attributes are applied in a fixed order; for example,
            // index 2 runs before index 5. Collections.sort is stable, so methods with equal
            // indexes keep the order getDeclaredMethods returned, which the JDK does not specify.
            Collections.sort(mMethods, (method1, method2) -> {
                EsComponentAttribute attr1 = method1.getAnnotation(EsComponentAttribute.class);
                EsComponentAttribute attr2 = method2.getAnnotation(EsComponentAttribute.class);
                return attr1.index() - attr2.index();
            });
        }
    }

    /**
     * Applies the initial props: the map is converted once, then each cached method looks up its
     * own name. Unlike setCustomProp there is no break, so two annotated methods that share a name
     * both receive the value. Keys with no method are ignored, and methods with no key get null,
     * which the next overload skips.
     */
    private void fillAttribute(View view, HippyMap props) {
        if (props == null) return;
        EsMap esMap = MapperUtils.hpMap2EsMap(props);
        for (Method method : mMethods) {
            Type[] parameterTypes = method.getGenericParameterTypes();
            fillAttribute(method, parameterTypes[1], view, esMap.get(method.getName()));
        }
    }

    /**
     * Invokes one setter on the component with the view and the value. A null view is logged, and
     * a null value is skipped without a call, so a prop cannot be set to null through this path.
     */
    private void fillAttribute(Method method, Type type, View view, Object value) {
        if (view == null) {
            L.logEF("view is NULL");
        } else if (value == null) {
            // ignore
        } else {
            try {
                // An exact class match passes the value untouched; otherwise
                // ArgumentUtils.parseArgument converts it to the declared type. A primitive
                // parameter never matches: for an int parameter and an Integer value, int.class
                // differs from Integer.class, so parsing runs. A generic parameter such as
                // List<String> is not a Class and is always parsed as well.
                if (type == value.getClass()) {
                    method.invoke(getComponent(), view, value);
                } else {
                    method.invoke(getComponent(), view, ArgumentUtils.parseArgument(type, value));
                }
            } catch (InvocationTargetException e) {
                L.logEF(String.format("方法调用异常: %s %s(%s) %s",
                        getComponent().getClass().getSimpleName(), method.getName(), type, e.getCause()));
            } catch (Exception e) {
                L.logEF(String.format("方法参数类型不对应: %s %s(%s)",
                        getComponent().getClass().getSimpleName(), method.getName(), type));
            }
        }
    }

    /**
     * Returns true as soon as a method with the prop's name is found, even if the call then failed
     * and was only logged. It returns false for a null view or an unknown prop. The value is
     * converted the same way as in setCustomProp.
     */
    @Override
    public boolean invokePropMethodForPending(View view, String propName, Object propValue) {
        boolean invoked = false;
        if (view == null) return invoked;
        for (Method method : mMethods) {
            if (method.getName().equals(propName)) {
                Type[] parameterTypes = method.getGenericParameterTypes();
                invoked = true;
                fillAttribute(method, parameterTypes[1], view, MapperUtils.tryMapperHpData2EsData(propValue));
                break;
            }
        }
        return invoked;
    }

    @Override
    public void onViewDestroy(View view) {
        // Reads the field into a local because finalize can set it to null. The component's
        // destroy runs before the base class's onViewDestroy.
        IEsComponent component = mComponent;
        if (component != null) {
            component.destroy(view);
        }
        super.onViewDestroy(view);
    }

    @Override
    protected void finalize() throws Throwable {
        // Drops the component reference after the base finalizer; onViewDestroy checks for the
        // resulting null.
        super.finalize();
        mComponent = null;
    }

    /**
     * From here to the end, every override only calls the HippyViewController implementation with
     * the same arguments, so the behaviour is the base class's. A component-specific change
     * belongs in the matching override.
     */
    @Override
    public void setCacheViewsPool(CacheMap cacheViewsPool) {
        super.setCacheViewsPool(cacheViewsPool);
    }

    @Override
    public View createView(HippyRootView rootView, int id, HippyEngineContext context, String className, HippyMap props) {
        return super.createView(rootView, id, context, className, props);
    }

    @Override
    protected void onCreateViewByCache(View instance, String className, HippyMap initProps) {
        super.onCreateViewByCache(instance, className, initProps);
    }

    @Override
    public void onAfterCreateView(View view, HippyMap props) {
        super.onAfterCreateView(view, props);
    }

    @Override
    public void onAfterUpdateProps(View view) {
        super.onAfterUpdateProps(view);
    }

    @Override
    protected void updateExtra(View hostView, Object object) {
        super.updateExtra(hostView, object);
    }

    /**
     * Style nodes come from the base class unchanged; this controller keeps no per-node state,
     * only mMethods and mComponent.
     */
    @Override
    protected StyleNode createNode(boolean isLazyLoad, int id) {
        return super.createNode(isLazyLoad, id);
    }

    @Override
    protected StyleNode createNode(boolean isLazyLoad) {
        return super.createNode(isLazyLoad);
    }

    @Override
    public void updateLayout(int id, int left, int top, int width, int height, ControllerRegistry registry) {
        super.updateLayout(id, left, top, width, height, registry);
    }

    @Override
    protected boolean shouldInterceptLayout(View view, int left, int top, int width, int height) {
        return super.shouldInterceptLayout(view, left, top, width, height);
    }

    @Override
    protected boolean handleGestureBySelf() {
        return super.handleGestureBySelf();
    }

    @Override
    public void setTransform(@NonNull View view, HippyArray arr) {
        super.setTransform(view, arr);
    }

    @Override
    public void setLayoutInfo(@NonNull View view, HippyArray array) {
        super.setLayoutInfo(view, array);
    }

    @Override
    public void setAccessibilityLabel(View view, String desc) {
        super.setAccessibilityLabel(view, desc);
    }

    @Override
    public void setZIndex(@NonNull View view, int value) {
        super.setZIndex(view, value);
    }

    @Override
    public void setBackground(@NonNull View view, final int color) {
        super.setBackground(view, color);
    }

    @Override
    public void setOpacity(@NonNull View view, float opacity) {
        super.setOpacity(view, opacity);
    }

    @Override
    public void setBorderRadius(@NonNull View view, float radius) {
        super.setBorderRadius(view, radius);
    }

    @Override
    public void setTopLeftBorderRadius(@NonNull View view, float radius) {
        super.setTopLeftBorderRadius(view, radius);
    }

    @Override
    public void setTopRightBorderRadius(@NonNull View view, float radius) {
        super.setTopRightBorderRadius(view, radius);
    }

    @Override
    public void setBottomRightBorderRadius(@NonNull View view, float radius) {
        super.setBottomRightBorderRadius(view, radius);
    }

    @Override
    public void setBottomLeftBorderRadius(@NonNull View view, float radius) {
        super.setBottomLeftBorderRadius(view, radius);
    }

    @Override
    public void setBorderWidth(@NonNull View view, float width) {
        super.setBorderWidth(view, width);
    }

    @Override
    public void setNextFocusDownId(@NonNull View view, int nextDownId) {
        super.setNextFocusDownId(view, nextDownId);
    }

    @Override
    public void setNextFocusUpId(@NonNull View view, int nextUpId) {
        super.setNextFocusUpId(view, nextUpId);
    }

    @Override
    public void setNextFocusLeftId(@NonNull View view, int nextLeftId) {
        super.setNextFocusLeftId(view, nextLeftId);
    }

    @Override
    public void setNextFocusRightId(@NonNull View view, int nextRightId) {
        super.setNextFocusRightId(view, nextRightId);
    }

    @Override
    public void setFocusable(@NonNull View view, boolean focusable) {
        super.setFocusable(view, focusable);
    }

    @Override
    public void requestFocus(@NonNull View view, boolean direction) {
        super.requestFocus(view, direction);
    }

    @Override
    public void requestFocusFromTouch(@NonNull View view, boolean direction) {
        super.requestFocusFromTouch(view, direction);
    }

    @Override
    public void requestFocusDirectly(@NonNull View view, boolean direction) {
        super.requestFocusDirectly(view, direction);
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        super.onFocusChange(view, focus);
    }

    @Override
    public void setLinearGradient(View target, HippyMap data) {
        super.setLinearGradient(target, data);
    }

    @Override
    public void setShadowOffset(@NonNull View view, HippyMap offsetMap) {
        super.setShadowOffset(view, offsetMap);
    }

    @Override
    public void setShadowOffsetX(View view, float offx) {
        super.setShadowOffsetX(view, offx);
    }

    @Override
    public void setShadowOffsetY(View view, float offy) {
        super.setShadowOffsetY(view, offy);
    }

    @Override
    public void setShadowOpacity(View view, float opacity) {
        super.setShadowOpacity(view, opacity);
    }

    @Override
    public void setShadowRadius(View view, float radius) {
        super.setShadowRadius(view, radius);
    }

    @Override
    public void setShadowSpread(View view, float spread) {
        super.setShadowSpread(view, spread);
    }

    @Override
    public void setShadowColor(@NonNull View view, int color) {
        super.setShadowColor(view, color);
    }

    @Override
    public void setLeftBorderWidth(@NonNull View view, float width) {
        super.setLeftBorderWidth(view, width);
    }

    @Override
    public void setTopBorderWidth(@NonNull View view, float width) {
        super.setTopBorderWidth(view, width);
    }

    @Override
    public void setRightBorderWidth(@NonNull View view, float width) {
        super.setRightBorderWidth(view, width);
    }

    @Override
    public void setBottomBorderWidth(@NonNull View view, float width) {
        super.setBottomBorderWidth(view, width);
    }

    @Override
    public void setBorderColor(@NonNull View view, int color) {
        super.setBorderColor(view, color);
    }

    @Override
    public void setBorderLeftColor(@NonNull View view, int color) {
        super.setBorderLeftColor(view, color);
    }

    /**
     * These int-valued border width setters sit beside the float setBorderWidth family and defer
     * to the base class in the same way.
     */
    @Override
    public void setBorderTopWidth(@NonNull View view, int width) {
        super.setBorderTopWidth(view, width);
    }

    @Override
    public void setBorderRightWidth(@NonNull View view, int width) {
        super.setBorderRightWidth(view, width);
    }

    @Override
    public void setBorderBottomWidth(@NonNull View view, int width) {
        super.setBorderBottomWidth(view, width);
    }

    @Override
    public void setClickable(@NonNull View view, boolean clickable) {
        super.setClickable(view, clickable);
    }

    @Override
    public void setLongClickable(@NonNull View view, boolean longClickable) {
        super.setLongClickable(view, longClickable);
    }

    @Override
    public void setPressInable(@NonNull View view, boolean pressInAble) {
        super.setPressInable(view, pressInAble);
    }

    @Override
    public void setPressOutable(@NonNull View view, boolean pressOutAble) {
        super.setPressOutable(view, pressOutAble);
    }

    @Override
    public void setTouchDownHandle(View view, boolean handle) {
        super.setTouchDownHandle(view, handle);
    }

    @Override
    public void setTouchMoveHandle(View view, boolean handle) {
        super.setTouchMoveHandle(view, handle);
    }

    @Override
    public void setTouchEndHandle(View view, boolean handle) {
        super.setTouchEndHandle(view, handle);
    }

    @Override
    public void setTouchCancelHandle(View view, boolean handle) {
        super.setTouchCancelHandle(view, handle);
    }

    @Override
    public void setAttachedToWindowHandle(View view, boolean handle) {
        super.setAttachedToWindowHandle(view, handle);
    }

    @Override
    public void setDetachedFromWindowHandle(View view, boolean handle) {
        super.setDetachedFromWindowHandle(view, handle);
    }

    @Override
    public void setRenderToHardwareTexture(View view, boolean toHardwareTexture) {
        super.setRenderToHardwareTexture(view, toHardwareTexture);
    }

    @Override
    protected void setGestureType(View view, String type, boolean enable) {
        super.setGestureType(view, type, enable);
    }

    /**
     * Render nodes are built entirely by the base class, with the same lazy flag and controller
     * manager passed through.
     */
    @Override
    public RenderNode createRenderNode(int id, @NonNull HippyMap props, @NonNull String className, HippyRootView hippyRootView, ControllerManager controllerManager,
                                       boolean lazy) {
        return super.createRenderNode(id, props, className, hippyRootView, controllerManager, lazy);
    }

    @Override
    public void onBatchComplete(@NonNull View view) {
        super.onBatchComplete(view);
    }

    @Override
    protected void deleteChild(ViewGroup parentView, View childView) {
        super.deleteChild(parentView, childView);
    }

    @Override
    protected void deleteChild(ViewGroup parentView, View childView, int index) {
        super.deleteChild(parentView, childView, index);
    }

    /**
     * Component cleanup is not done here; it happens in onViewDestroy, where the component's
     * destroy is called.
     */
    @Override
    public void onBeforeViewDestroy(View view) {
        super.onBeforeViewDestroy(view);
    }

    @Override
    protected void addView(ViewGroup parentView, View childView, int index) {
        super.addView(parentView, childView, index);
    }

    @Override
    protected void onManageChildComplete(@NonNull View parent) {
        super.onManageChildComplete(parent);
    }

    @Override
    public int getChildCount(@NonNull View view) {
        return super.getChildCount(view);
    }

    @Override
    public View getChildAt(@NonNull View view, int index) {
        return super.getChildAt(view, index);
    }

    @Override
    public void setFocusScale(View view, float scale) {
        super.setFocusScale(view, scale);
    }

    @Override
    public void setClipToPadding(View view, boolean clipByPadding) {
        super.setClipToPadding(view, clipByPadding);
    }

    @Override
    public void setClip(View view, boolean manually) {
        super.setClip(view, manually);
    }

    @Override
    public void setClipBounds(View view, HippyMap rect) {
        super.setClipBounds(view, rect);
    }

    @Override
    public void setPadding(View view, HippyMap data) {
        super.setPadding(view, data);
    }

    @Override
    public void setDescendantFocusability(View view, int flag) {
        super.setDescendantFocusability(view, flag);
    }

    @Override
    public void steNextFocusName(View view, HippyMap data) {
        super.steNextFocusName(view, data);
    }

    @Override
    public void setBringFocusChildToFront(View view, boolean front) {
        super.setBringFocusChildToFront(view, front);
    }

    @Override
    public void setDuplicateParentStateEnabled(View view, boolean enabled) {
        super.setDuplicateParentStateEnabled(view, enabled);
    }

    /**
     * This overload takes no flag and, like the two-argument form above, leaves the behaviour to
     * the base class.
     */
    @Override
    public void setDuplicateParentStateEnabled(View view) {
        super.setDuplicateParentStateEnabled(view);
    }

    @Override
    public void setDispatchChildFocusEvent(View view, boolean flag) {
        super.setDispatchChildFocusEvent(view, flag);
    }

    @Override
    public void setBlockRoot(View root, boolean blockRoot) {
        super.setBlockRoot(root, blockRoot);
    }

    @Override
    public void setFocusColor(View view, int color) {
        super.setFocusColor(view, color);
    }

    @Override
    public void selectColor(View view, int color) {
        super.selectColor(view, color);
    }

    @Override
    public void setColor(View view, int color) {
        super.setColor(view, color);
    }

    @Override
    public void setBlockFocusDirectionsOnFail(View view, HippyArray data) {
        super.setBlockFocusDirectionsOnFail(view, data);
    }

    @Override
    public void setSelected(View view, boolean selected) {
        super.setSelected(view, selected);
    }

    @Override
    public void setSelectState(View view, boolean select) {
        super.setSelectState(view, select);
    }

    @Override
    public void setRelayoutAfterAttach(View view, boolean relayout) {
        super.setRelayoutAfterAttach(view, relayout);
    }

    @Override
    public void setCacheType(View view, String type) {
        super.setCacheType(view, type);
    }

    @Override
    public void setCacheMax(View view, HippyArray arr) {
        super.setCacheMax(view, arr);
    }

    @Override
    public void setRecycleOnDetach(View view, boolean recycleOnDetach) {
        super.setRecycleOnDetach(view, recycleOnDetach);
    }

    @Override
    public void setVisible(View view, boolean visible) {
        super.setVisible(view, visible);
    }

    @Override
    public void setVisibility(View view, String visibility) {
        super.setVisibility(view, visibility);
    }

    @Override
    public void setLayerType(View view, String type) {
        super.setLayerType(view, type);
    }

    @Override
    protected String getInnerPath(HippyInstanceContext context, String originPath) {
        return super.getInnerPath(context, originPath);
    }

    @Override
    public void setTranslate(View view, HippyArray arr) {
        super.setTranslate(view, arr);
    }

    @Override
    public void setSize(View view, HippyArray size) {
        super.setSize(view, size);
    }
}
