/*
 * Singleton entry point of the SDK. init hands the application and channel to the shared context,
 * registerComponent queues custom view components, and start opens the container activity with the
 * launch data. init must run before start, because start takes its Context from the shared
 * context.
 */
package dradelor.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import dradelor.sdk.core.component.ComponentHelper;
import dradelor.sdk.core.internal.EsContext;
import dradelor.sdk.core.ui.EsContainerActivity;
import dradelor.sdk.support.component.IEsComponent;

public class EsManager {

    public void init(Application app, String channel) {
        EsContext.get().init(app, channel);
    }

    public void start(EsData data) {
        Context context = EsContext.get().getContext();
        Intent intent = new Intent(context, EsContainerActivity.class);
        intent.putExtra(EsContainerActivity.EXTRA_DATA, data);
        // The context here is the application rather than an activity, and Android refuses to
        // start an activity from a non-activity context without NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void registerComponent(IEsComponent component) {
        ComponentHelper.addComponent(component);
    }

    public static EsManager get() {
        return EsManagerHolder.INSTANCE;
    }

    private EsManager() {
    }

    private static final class EsManagerHolder {
        private final static EsManager INSTANCE = new EsManager();
    }
}
