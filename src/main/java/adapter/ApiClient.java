package adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galvivo.adv.model.AdvItemModel;

/**
 * A third-party ad network behind the app's own ad slots (ThirdAdvAdapter routes each ad item to
 * the client whose getAdSource() matches the item's adSource). The create methods return the
 * network's view for the item, or null when it has none.
 */
public interface ApiClient {

    View createView(AdvItemModel itemModel, ViewGroup placeLayout);

    View createBannerView(AdvItemModel itemModel, ViewGroup placeLayout);

    View createSplashView(AdvItemModel itemModel, ViewGroup placeLayout);

    void show(AdvItemModel itemModel, ViewGroup placeLayout);

    int getAdSource();
}
