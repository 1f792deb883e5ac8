package app.store;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

import app.download2.DownloadGroupInfoAdapter;
import app.download2.DownloadInfoAdapter;
import app.download2.DownloadInfoAdapter2;
import app.history.KeyValueCacheAdapter;
import app.history.SearchRecordAdapter;
import app.history.VideoFollowAdapter;
import app.history.VideoRecordAdapter;
import app.history.WebFavoriteAdapter;
import app.history.WebHistoryAdapter;
import app.history.WebSearchHistoryAdapter;

/**
 * The app's local database (DBFlow definition): play history, followed dramas, search history,
 * web history and favourites, key/value settings, and the download tables. Every table adapter of
 * the app is added here; GeneratedDatabaseHolder creates it. DownloadInfo has two tables
 * (AriaDownloadInfo, XDownloadInfo): both are created, and queries on DownloadInfo use the first,
 * AriaDownloadInfo.
 */
public final class AppDatabase extends DatabaseDefinition {

    public static final String NAME = "AppDatabase";

    public static final int VERSION = 1;

    public AppDatabase(DatabaseHolder holder) {
        register(holder);
        addModelAdapter(new VideoRecordAdapter(holder, this), holder);
        addModelAdapter(new VideoFollowAdapter(holder, this), holder);
        addModelAdapter(new SearchRecordAdapter(holder, this), holder);
        addModelAdapter(new WebSearchHistoryAdapter(holder, this), holder);
        addModelAdapter(new WebHistoryAdapter(holder, this), holder);
        addModelAdapter(new WebFavoriteAdapter(holder, this), holder);
        addModelAdapter(new KeyValueCacheAdapter(holder, this), holder);
        addModelAdapter(new DownloadInfoAdapter(this), holder);
        addModelAdapter(new DownloadInfoAdapter2(this), holder);
        addModelAdapter(new DownloadGroupInfoAdapter(this), holder);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return AppDatabase.class;
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
