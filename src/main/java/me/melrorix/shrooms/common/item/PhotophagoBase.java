/*
 * Gives the item GeckoLib animation support. It holds one animatable instance cache and supplies a
 * render provider that builds a PhotophagoBaseRenderer the first time one is asked for. No
 * animation controllers are registered.
 */
package me.melrorix.shrooms.common.item;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Consumer;

import me.melrorix.shrooms.client.renderer.item.photophagobase.PhotophagoBaseRenderer;

import net.minecraft.world.item.Item;

public class PhotophagoBase extends Item implements GeoItem {
    /**
     * Created once per item instance and handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public PhotophagoBase(Properties properties) {
        super(properties);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private PhotophagoBaseRenderer renderer;

            @Override
            public GeoItemRenderer<?> getGeoItemRenderer() {
                // Built on first request, then the same renderer is reused by this provider.
                if (renderer == null) {
                    renderer = new PhotophagoBaseRenderer();
                }

                return renderer;
            }
        });
    }
}
