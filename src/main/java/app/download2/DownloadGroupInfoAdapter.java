/*
 * Translates DownloadGroupInfo objects to and from rows of the XDownloadGroupInfo table for
 * DBFlow. It supplies the SQL text for create, insert, update and delete, and binds model fields
 * into those statements by position. It reads cursor columns back by name and gives typed Property
 * handles for queries. The id column is auto-incremented. Inserts leave id out, and
 * AutoIncrementModelSaver then stores the generated key through updateAutoIncrement. Update,
 * delete and the exists check all key on that id.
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

/**
 * Maps DownloadGroupInfo rows to the XDownloadGroupInfo table; every statement, binding and cursor read
 * must list columns in one agreed order.
 */
public final class DownloadGroupInfoAdapter extends ModelAdapter<DownloadGroupInfo> {

    /**
     * Typed column handles for building queries. getProperty resolves a column name to one of
     * these, and ID_PROPERTY also forms the primary-key clause.
     */
    public static final Property<Integer> ID_PROPERTY = new Property<>(DownloadGroupInfo.class, "id");

    public static final Property<String> NAME_PROPERTY = new Property<>(DownloadGroupInfo.class, "name");

    public static final Property<String> GROUP_ID_PROPERTY = new Property<>(DownloadGroupInfo.class, "groupId");

    public static final Property<String> DES_PROPERTY = new Property<>(DownloadGroupInfo.class, "des");

    public static final Property<Integer> TYPE_PROPERTY = new Property<>(DownloadGroupInfo.class, "type");

    public static final Property<Integer> STATUS_PROPERTY = new Property<>(DownloadGroupInfo.class, "status");

    public static final Property<Integer> TASK_SIZE_PROPERTY = new Property<>(DownloadGroupInfo.class, "taskSize");

    public static final Property<Integer> TASK_COMPLETE_PROPERTY = new Property<>(DownloadGroupInfo.class, "taskComplete");

    public static final Property<String> COVER_PROPERTY = new Property<>(DownloadGroupInfo.class, "cover");

    public static final Property<String> SAVE_PATH_PROPERTY = new Property<>(DownloadGroupInfo.class, "savePath");

    public static final Property<String> PARENT_ID_PROPERTY = new Property<>(DownloadGroupInfo.class, "parentId");

    public static final Property<Long> UPD_TIME_PROPERTY = new Property<>(DownloadGroupInfo.class, "updTime");

    /**
     * Lists the twelve columns in the same order as the CREATE TABLE statement, with id first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {
            ID_PROPERTY, NAME_PROPERTY, GROUP_ID_PROPERTY, DES_PROPERTY, TYPE_PROPERTY, STATUS_PROPERTY,
            TASK_SIZE_PROPERTY, TASK_COMPLETE_PROPERTY, COVER_PROPERTY, SAVE_PATH_PROPERTY, PARENT_ID_PROPERTY,
            UPD_TIME_PROPERTY};

    public DownloadGroupInfoAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DownloadGroupInfo> getModelClass() {
        return DownloadGroupInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`XDownloadGroupInfo`";
    }

    @Override
    public final Property getProperty(String columnName) {
        // Adds backticks when they are missing, so both "name" and "`name`" reach the case
        // "`name`". Every case label is therefore written in backticked form.
        String name = QueryBuilder.quoteIfNeeded(columnName);
        switch (name) {

            case "`id`": {
                return ID_PROPERTY;
            }

            case "`name`": {
                return NAME_PROPERTY;
            }

            case "`groupId`": {
                return GROUP_ID_PROPERTY;
            }

            case "`des`": {
                return DES_PROPERTY;
            }

            case "`type`": {
                return TYPE_PROPERTY;
            }

            case "`status`": {
                return STATUS_PROPERTY;
            }

            case "`taskSize`": {
                return TASK_SIZE_PROPERTY;
            }

            case "`taskComplete`": {
                return TASK_COMPLETE_PROPERTY;
            }

            case "`cover`": {
                return COVER_PROPERTY;
            }

            case "`savePath`": {
                return SAVE_PATH_PROPERTY;
            }

            case "`parentId`": {
                return PARENT_ID_PROPERTY;
            }

            case "`updTime`": {
                return UPD_TIME_PROPERTY;
            }

            default:
                // Any name without a column lands here, for example "remark" or "cover2", which
                // exist only on the model.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");

        }
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Marks id as the key SQLite generates, so inserts leave id unset and take the value the
        // database assigns.
        return "id";
    }

    @Override
    public final String getCreationQuery() {
        // Twelve columns, with id as INTEGER PRIMARY KEY AUTOINCREMENT. IF NOT EXISTS makes
        // repeated calls leave an existing table and its rows untouched.
        return "CREATE TABLE IF NOT EXISTS `XDownloadGroupInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `groupId` TEXT, `des` TEXT, `type` INTEGER, `status` INTEGER, `taskSize` INTEGER, `taskComplete` INTEGER, `cover` TEXT, `savePath` TEXT, `parentId` TEXT, `updTime` INTEGER)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, DownloadGroupInfo model, int start) {
        // The start offset shifts every index. With start 0, name binds at 1 and updTime at 11,
        // matching the eleven placeholders of getInsertStatementQuery. bindToStatement passes
        // start 1 instead, so name lands at 2 and updTime at 12, after id in slot 1 of the
        // compiled query.
        databaseStatement.bindStringOrNull(start + 1, model.name);
        databaseStatement.bindStringOrNull(start + 2, model.groupId);
        databaseStatement.bindStringOrNull(start + 3, model.des);
        databaseStatement.bindLong(start + 4, model.type);
        databaseStatement.bindLong(start + 5, model.status);
        databaseStatement.bindLong(start + 6, model.taskSize);
        databaseStatement.bindLong(start + 7, model.taskComplete);
        databaseStatement.bindStringOrNull(start + 8, model.cover);
        databaseStatement.bindStringOrNull(start + 9, model.savePath);
        databaseStatement.bindStringOrNull(start + 10, model.parentId);
        databaseStatement.bindLong(start + 11, model.updTime);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, DownloadGroupInfo model) {
        // The update query has thirteen placeholders: twelve SET values from `id` to `updTime`,
        // then the WHERE `id`. For that reason the id is bound twice, at index 1 and again at 13.
        databaseStatement.bindLong(1, model.getId());
        databaseStatement.bindStringOrNull(2, model.name);
        databaseStatement.bindStringOrNull(3, model.groupId);
        databaseStatement.bindStringOrNull(4, model.des);
        databaseStatement.bindLong(5, model.type);
        databaseStatement.bindLong(6, model.status);
        databaseStatement.bindLong(7, model.taskSize);
        databaseStatement.bindLong(8, model.taskComplete);
        databaseStatement.bindStringOrNull(9, model.cover);
        databaseStatement.bindStringOrNull(10, model.savePath);
        databaseStatement.bindStringOrNull(11, model.parentId);
        databaseStatement.bindLong(12, model.updTime);
        databaseStatement.bindLong(13, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, DownloadGroupInfo model) {
        // Its single placeholder is the WHERE `id` in getDeleteStatementQuery.
        databaseStatement.bindLong(1, model.getId());
    }

    @Override
    public final void updateAutoIncrement(DownloadGroupInfo model, Number id) {
        // Called by the saver after an insert with the generated key. It stores the key on the
        // model so later update, delete and exists calls target that row.
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(DownloadGroupInfo model) {
        return model.getId();
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves id out, so SQLite generates the key. This pairs with bindToInsertStatement at
        // start 0.
        return "INSERT INTO `XDownloadGroupInfo`(`name`,`groupId`,`des`,`type`,`status`,`taskSize`,`taskComplete`,`cover`,`savePath`,`parentId`,`updTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Same insert with id included as the first column. It pairs with bindToStatement, which
        // fills id and then the other eleven values.
        return "INSERT INTO `XDownloadGroupInfo`(`id`,`name`,`groupId`,`des`,`type`,`status`,`taskSize`,`taskComplete`,`cover`,`savePath`,`parentId`,`updTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `XDownloadGroupInfo` SET `id`=?,`name`=?,`groupId`=?,`des`=?,`type`=?,`status`=?,`taskSize`=?,`taskComplete`=?,`cover`=?,`savePath`=?,`parentId`=?,`updTime`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `XDownloadGroupInfo` WHERE `id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, DownloadGroupInfo model) {
        // Columns are read by name rather than position, so the order of these reads does not
        // matter. The OrDefault getters fall back to a default such as 0 or null when the column
        // is absent or SQL NULL.
        model.setId(flowCursor.getIntOrDefault("id"));
        model.name = flowCursor.getStringOrDefault("name");
        model.groupId = flowCursor.getStringOrDefault("groupId");
        model.des = flowCursor.getStringOrDefault("des");
        model.type = flowCursor.getIntOrDefault("type");
        model.status = flowCursor.getIntOrDefault("status");
        model.taskSize = flowCursor.getIntOrDefault("taskSize");
        model.taskComplete = flowCursor.getIntOrDefault("taskComplete");
        model.cover = flowCursor.getStringOrDefault("cover");
        model.savePath = flowCursor.getStringOrDefault("savePath");
        model.parentId = flowCursor.getStringOrDefault("parentId");
        model.updTime = flowCursor.getLongOrDefault("updTime");
    }

    @Override
    public final boolean exists(DownloadGroupInfo model, DatabaseWrapper wrapper) {
        // An id of 0 or below short-circuits to false without running a query. Otherwise it counts
        // rows whose id equals the model's id and reports whether any exist.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(DownloadGroupInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DownloadGroupInfo model) {
        // A single condition, `id` equal to the model's id, because id is the only primary key.
        // exists uses it, and so may other DBFlow operations that locate one row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID_PROPERTY.eq(model.getId()));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DownloadGroupInfo model) {
        // Keys carry backticks to match the quoted column names. id is left out so an insert
        // through ContentValues also lets SQLite assign it.
        values.put("`name`", model.name);
        values.put("`groupId`", model.groupId);
        values.put("`des`", model.des);
        values.put("`type`", model.type);
        values.put("`status`", model.status);
        values.put("`taskSize`", model.taskSize);
        values.put("`taskComplete`", model.taskComplete);
        values.put("`cover`", model.cover);
        values.put("`savePath`", model.savePath);
        values.put("`parentId`", model.parentId);
        values.put("`updTime`", model.updTime);
    }

    @Override
    public final void bindToContentValues(ContentValues values, DownloadGroupInfo model) {
        // Puts id first, then reuses bindToInsertValues for the remaining eleven columns. Both
        // value paths therefore stay in step when a column is added to one.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, DownloadGroupInfo model) {
        // Fills slot 1 with id, then delegates with start 1 so the other columns land in slots 2
        // to 12.
        databaseStatement.bindLong(1, model.getId());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final DownloadGroupInfo newInstance() {
        return new DownloadGroupInfo();
    }

    @Override
    public final ModelSaver<DownloadGroupInfo> createSingleModelSaver() {
        // This saver inserts through the auto-increment path and then hands the new row id to
        // updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

}
