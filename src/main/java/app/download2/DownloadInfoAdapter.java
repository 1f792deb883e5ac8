/*
 * Maps DownloadInfo objects to rows of one SQLite table for DBFlow: the static properties name
 * each column, the bind methods copy model fields into statements or ContentValues, and
 * loadFromCursor copies a row back into a model. Column order is the same everywhere, id first and
 * then status through addTime, so the placeholder indexes in each bind method must line up with
 * the matching SQL string. The id column is auto-incremented: inserts can leave it out, and the
 * generated key is written back through updateAutoIncrement. Adding a field to the model needs a
 * matching change in every list here.
 */
package app.download2;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DownloadInfoAdapter extends ModelAdapter<app.download2.DownloadInfo> {
    /**
     * Typed column handles used to build where clauses; the static block creates each one against
     * DownloadInfo with the plain column name.
     */
    public static final Property<Integer> ID;

    public static final Property<Integer> STATUS;

    public static final Property<Long> TOTAL_SIZE;

    public static final Property<Long> DOWN_SIZE;

    public static final Property<String> NAME;

    public static final Property<String> DOWN_URL;

    public static final Property<String> SAVE_PATH;

    public static final Property<String> SAVE_NAME;

    public static final Property<String> SOURCE;

    public static final Property<String> COVER;

    public static final Property<String> BRIEF;

    public static final Property<String> INFO;

    public static final Property<String> JSON;

    public static final Property<Long> UPDATE_TIME;

    public static final Property<Long> ADD_TIME;

    /**
     * Every column, in the same order as the creation query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        ID = new Property<>(DownloadInfo.class, "id");
        STATUS = new Property<>(DownloadInfo.class, "status");
        TOTAL_SIZE = new Property<>(DownloadInfo.class, "totalSize");
        DOWN_SIZE = new Property<>(DownloadInfo.class, "downSize");
        NAME = new Property<>(DownloadInfo.class, "name");
        DOWN_URL = new Property<>(DownloadInfo.class, "downUrl");
        SAVE_PATH = new Property<>(DownloadInfo.class, "savePath");
        SAVE_NAME = new Property<>(DownloadInfo.class, "saveName");
        SOURCE = new Property<>(DownloadInfo.class, "source");
        COVER = new Property<>(DownloadInfo.class, "cover");
        BRIEF = new Property<>(DownloadInfo.class, "brief");
        INFO = new Property<>(DownloadInfo.class, "info");
        JSON = new Property<>(DownloadInfo.class, "json");
        UPDATE_TIME = new Property<>(DownloadInfo.class, "updateTime");
        ADD_TIME = new Property<>(DownloadInfo.class, "addTime");
        // Order must follow the creation query: id first, then status through addTime.
        ALL_COLUMN_PROPERTIES = new IProperty[]{ID,STATUS, TOTAL_SIZE, DOWN_SIZE, NAME, DOWN_URL, SAVE_PATH,
                SAVE_NAME, SOURCE , COVER , BRIEF , INFO , JSON , UPDATE_TIME , ADD_TIME};
    }

    public DownloadInfoAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DownloadInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.id()));
        return clause;
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DownloadInfo model) {
        contentValues.put("`id`", model.id());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DownloadInfo model) {
        statement.bindLong(1, model.id());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DownloadInfo model,
                                            int start) {
        statement.bindLong(start + 1, model.status());
        statement.bindLong(start + 2, model.totalSize());
        statement.bindLong(start + 3, model.downSize());
        statement.bindStringOrNull(start + 4, model.getName());
        statement.bindStringOrNull(start + 5, model.downUrl());
        statement.bindStringOrNull(start + 6, model.savePath());
        statement.bindStringOrNull(start + 7, model.saveName());
        statement.bindStringOrNull(start + 8, model.source());
        statement.bindStringOrNull(start + 9, model.cover());
        statement.bindStringOrNull(start + 10, model.brief());
        statement.bindStringOrNull(start + 11, model.info());
        statement.bindStringOrNull(start + 12, model.json());
        statement.bindLong(start + 13, model.updateTime());
        statement.bindLong(start + 14, model.addTime());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DownloadInfo model) {
        contentValues.put("`status`", model.status());
        contentValues.put("`totalSize`", model.totalSize());
        contentValues.put("`downSize`", model.downSize());
        contentValues.put("`name`", model.getName());
        contentValues.put("`downUrl`", model.downUrl());
        contentValues.put("`savePath`", model.savePath());
        contentValues.put("`saveName`", model.saveName());
        contentValues.put("`source`", model.source());
        contentValues.put("`cover`", model.cover());
        contentValues.put("`brief`", model.brief());
        contentValues.put("`info`", model.info());
        contentValues.put("`json`", model.json());
        contentValues.put("`updateTime`", model.updateTime());
        contentValues.put("`addTime`", model.addTime());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DownloadInfo model) {
        statement.bindLong(1, model.id());
        statement.bindLong(2, model.status());
        statement.bindLong(3, model.totalSize());
        statement.bindLong(4, model.downSize());
        statement.bindStringOrNull(5, model.getName());
        statement.bindStringOrNull(6, model.downUrl());
        statement.bindStringOrNull(7, model.savePath());
        statement.bindStringOrNull(8, model.saveName());
        statement.bindStringOrNull(9, model.source());
        statement.bindStringOrNull(10, model.cover());
        statement.bindStringOrNull(11, model.brief());
        statement.bindStringOrNull(12, model.info());
        statement.bindStringOrNull(13, model.json());
        statement.bindLong(14, model.updateTime());
        statement.bindLong(15, model.addTime());
        statement.bindLong(16, model.id());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DownloadInfo model) {
        statement.bindLong(1, model.id());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final boolean exists(DownloadInfo model, DatabaseWrapper wrapper) {
        return model.id() > 0 && SQLite.selectCountOf().from(DownloadInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Number getAutoIncrementingId(DownloadInfo model) {
        return model.id();
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DownloadInfo model) {
        model.setId(cursor.getIntOrDefault("id"));
        model.setStatus(cursor.getIntOrDefault("status"));
        model.setTotalSize(cursor.getLongOrDefault("totalSize"));
        model.setDownSize(cursor.getLongOrDefault("downSize"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setDownUrl(cursor.getStringOrDefault("downUrl"));
        model.setSavePath(cursor.getStringOrDefault("savePath"));
        model.setSaveName(cursor.getStringOrDefault("saveName"));
        model.setSource(cursor.getStringOrDefault("source"));
        model.setCover(cursor.getStringOrDefault("cover"));
        model.setBrief(cursor.getStringOrDefault("brief"));
        model.setInfo(cursor.getStringOrDefault("info"));
        model.setJson(cursor.getStringOrDefault("json"));
        model.setUpdateTime(cursor.getLongOrDefault("updateTime"));
        model.setAddTime(cursor.getLongOrDefault("addTime"));
    }

    @Override
    public final app.download2.DownloadInfo newInstance() {
        return new DownloadInfo();
    }

    @Override
    public final void updateAutoIncrement(DownloadInfo model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public final ModelSaver<DownloadInfo> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AriaDownloadInfo`(`id`,`status`,`totalSize`,`downSize`,`name`,`downUrl`,`savePath`,`saveName`,`source`,`cover`,`brief`,`info`,`json`,`updateTime`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AriaDownloadInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `status` INTEGER, `totalSize` INTEGER, `downSize` INTEGER, `name` TEXT, `downUrl` TEXT, `savePath` TEXT, `saveName` TEXT, `source` TEXT, `cover` TEXT, `brief` TEXT, `info` TEXT, `json` TEXT, `updateTime` INTEGER, `addTime` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AriaDownloadInfo` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AriaDownloadInfo`(`status`,`totalSize`,`downSize`,`name`,`downUrl`,`savePath`,`saveName`," +
                "`source`,`cover`,`brief`,`info`,`json`,`updateTime`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final Class<DownloadInfo> getModelClass() {
        return DownloadInfo.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);

        switch (columnName) {
            case "`status`":
                return STATUS;

            case "`brief`":
                return BRIEF;

            case "`cover`":
                return COVER;

            case "`saveName`":
                return SAVE_NAME;

            case "`savePath`":
                return SAVE_PATH;

            case "`info`":
                return INFO;

            case "`json`":
                return JSON;

            case "`name`":
                return NAME;

            case "`totalSize`":
                return TOTAL_SIZE;

            case "`updateTime`":
                return UPDATE_TIME;

            case "`downSize`":
                return DOWN_SIZE;

            case "`downUrl`":
                return DOWN_URL;

            case "`id`":
                return ID;

            case "`addTime`":
                return ADD_TIME;

            case "`source`":
                return SOURCE;

            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`AriaDownloadInfo`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AriaDownloadInfo` SET `id`=?,`status`=?,`totalSize`=?,`downSize`=?,`name`=?,`downUrl`=?,`savePath`=?,`saveName`=?,`source`=?," +
                "`cover`=?,`brief`=?,`info`=?,`json`=?,`updateTime`=?,`addTime`=? WHERE `id`=?";
    }
}
