/*
 * Forwards every AppGlideModule hook to one com.talnoza.comm.image.AppGlideModule instance, so
 * options and registered components come from that module alone. Manifest parsing follows the
 * module's own setting and no modules are excluded. The request manager factory makes every
 * RequestManager built through it a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.talnoza.comm.image.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for comm's AppGlideModule (no processor runs in
 * this build): Glide loads this class by name, applies the module, and builds GlideRequestManager
 * instances, which GlideHelper hands out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once with this object; all three forwarded calls go to the same instance.
     */
    private final com.talnoza.comm.image.AppGlideModule appGlideModule = new com.talnoza.comm.image.AppGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty set: no library module is skipped.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                // Called once for each new manager, with the lifecycle and tree node that manager
                // is tied to.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
