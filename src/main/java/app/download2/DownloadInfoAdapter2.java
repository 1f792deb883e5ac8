/*
 * Maps XDownloadInfo objects to and from rows of the `XDownloadInfo` SQLite table through DBFlow's
 * ModelAdapter hooks. DBFlow picks a hook by operation: inserts bind fields through
 * bindToInsertStatement or bindToStatement, updates through bindToUpdateStatement, deletes through
 * bindToDeleteStatement, and reads fill a model through loadFromCursor, with the SQL text coming
 * from the matching query getter. The integer `id` is the auto-incrementing key;
 * updateAutoIncrement writes a generated value back into the model, while exists and
 * getPrimaryConditionClause use it to find an existing row. The static Property constants are
 * shared by query building, getProperty and getAllColumnProperties.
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
 * DBFlow adapter mapping XDownloadInfo to the `XDownloadInfo` table. Every column list here
 * (properties, insert, update, cursor load, creation query) must keep the same order and names,
 * because binding is purely positional.
 */
public final class DownloadInfoAdapter2 extends ModelAdapter<XDownloadInfo> {
   /**
    * Typed column handles for building WHERE and ORDER BY clauses; each string is the bare column
    * name, and getProperty maps quoted names back to these same instances.
    */
   public static final Property<Integer> ID = new Property<>(XDownloadInfo.class, "id");
   public static final Property<String> NAME = new Property<>(XDownloadInfo.class, "name");
   public static final Property<String> URL = new Property<>(XDownloadInfo.class, "url");
   public static final Property<String> URL_PATH = new Property<>(XDownloadInfo.class, "urlPath");
   public static final Property<Integer> ID1 = new Property<>(XDownloadInfo.class, "id1");
   public static final Property<String> DES = new Property<>(XDownloadInfo.class, "des");
   public static final Property<Integer> TYPE = new Property<>(XDownloadInfo.class, "type");
   public static final Property<Integer> STATUS = new Property<>(XDownloadInfo.class, "status");
   public static final Property<Long> SIZE = new Property<>(XDownloadInfo.class, "size");
   public static final Property<Long> CUR_SIZE = new Property<>(XDownloadInfo.class, "curSize");
   public static final Property<String> PARENT_ID = new Property<>(XDownloadInfo.class, "parentId");
   public static final Property<String> TASK_ID = new Property<>(XDownloadInfo.class, "taskId");
   public static final Property<String> GROUP_ID = new Property<>(XDownloadInfo.class, "groupId");
   public static final Property<Integer> ORDER = new Property<>(XDownloadInfo.class, "order");
   public static final Property<String> COVER = new Property<>(XDownloadInfo.class, "cover");
   public static final Property<String> SAVE_NAME = new Property<>(XDownloadInfo.class, "saveName");
   public static final Property<Long> UPD_TIME = new Property<>(XDownloadInfo.class, "updTime");
   /**
    * Holds the same 17 columns in the same order as the creation query, so callers that walk all
    * columns see the table layout.
    */
   public static final IProperty[] ALL_PROPERTIES;

   static {
      ALL_PROPERTIES = new IProperty[]{ID, NAME, URL, URL_PATH, ID1, DES, TYPE, STATUS, SIZE, CUR_SIZE, PARENT_ID, TASK_ID, GROUP_ID, ORDER, COVER, SAVE_NAME, UPD_TIME};
   }

   public DownloadInfoAdapter2(DatabaseDefinition definition) {
      super(definition);
   }

   /**
    * Matches the single row whose `id` equals the model's id; exists uses this clause for its
    * count query.
    */
   @Override
   public final OperatorGroup getPrimaryConditionClause(XDownloadInfo model) {
      OperatorGroup group = OperatorGroup.clause();
      group.and(ID.eq((Integer)model.getId()));
      return group;
   }

   /**
    * Puts `id` first, then delegates the other 16 columns to bindToInsertValues, so the
    * ContentValues and insert paths cannot drift apart.
    */
   @Override
   public final void bindToContentValues(ContentValues values, XDownloadInfo model) {
      values.put("`id`", Integer.valueOf(model.getId()));
      this.bindToInsertValues(values, model);
   }

   /**
    * The delete query has a single placeholder, `id`=?, so the id is always bound at index 1.
    */
   @Override
   public final void bindToDeleteStatement(DatabaseStatement statement, XDownloadInfo model) {
      statement.bindLong(1, (long)model.getId());
   }

   /**
    * Fills 16 positions after start. With start 0 they line up with the 16 placeholders of
    * getInsertStatementQuery; bindToStatement passes 1, so name lands at 2 and updTime at 17
    * behind `id`. Int fields are widened to long because statements bind integers as long, and
    * bindStringOrNull binds SQL NULL for a null string.
    */
   @Override
   public final void bindToInsertStatement(DatabaseStatement statement, XDownloadInfo model, int start) {
      statement.bindStringOrNull(start + 1, model.name);
      statement.bindStringOrNull(start + 2, model.url);
      statement.bindStringOrNull(start + 3, model.urlPath);
      statement.bindLong(start + 4, (long)model.id1);
      statement.bindStringOrNull(start + 5, model.des);
      statement.bindLong(start + 6, (long)model.type);
      statement.bindLong(start + 7, (long)model.status);
      statement.bindLong(start + 8, model.size);
      statement.bindLong(start + 9, model.curSize);
      statement.bindStringOrNull(start + 10, model.parentId);
      statement.bindStringOrNull(start + 11, model.taskId);
      statement.bindStringOrNull(start + 12, model.groupId);
      statement.bindLong(start + 13, (long)model.order);
      statement.bindStringOrNull(start + 14, model.cover);
      statement.bindStringOrNull(start + 15, model.saveName);
      statement.bindLong(start + 16, model.updTime);
   }

   /**
    * Keys carry backticks to match the quoted column names used elsewhere; a null string value is
    * stored as NULL.
    */
   @Override
   public final void bindToInsertValues(ContentValues values, XDownloadInfo model) {
      values.put("`name`", model.name);
      values.put("`url`", model.url);
      values.put("`urlPath`", model.urlPath);
      values.put("`id1`", Integer.valueOf(model.id1));
      values.put("`des`", model.des);
      values.put("`type`", Integer.valueOf(model.type));
      values.put("`status`", Integer.valueOf(model.status));
      values.put("`size`", Long.valueOf(model.size));
      values.put("`curSize`", Long.valueOf(model.curSize));
      values.put("`parentId`", model.parentId);
      values.put("`taskId`", model.taskId);
      values.put("`groupId`", model.groupId);
      values.put("`order`", Integer.valueOf(model.order));
      values.put("`cover`", model.cover);
      values.put("`saveName`", model.saveName);
      values.put("`updTime`", Long.valueOf(model.updTime));
   }

   /**
    * Binds 18 placeholders: 17 SET values, then the WHERE key. The id is bound twice; for id 7 the
    * statement becomes SET `id`=7, ... WHERE `id`=7, so the key is rewritten to itself while
    * position 18 selects the row.
    */
   @Override
   public final void bindToUpdateStatement(DatabaseStatement statement, XDownloadInfo model) {
      statement.bindLong(1, (long)model.getId());
      statement.bindStringOrNull(2, model.name);
      statement.bindStringOrNull(3, model.url);
      statement.bindStringOrNull(4, model.urlPath);
      statement.bindLong(5, (long)model.id1);
      statement.bindStringOrNull(6, model.des);
      statement.bindLong(7, (long)model.type);
      statement.bindLong(8, (long)model.status);
      statement.bindLong(9, model.size);
      statement.bindLong(10, model.curSize);
      statement.bindStringOrNull(11, model.parentId);
      statement.bindStringOrNull(12, model.taskId);
      statement.bindStringOrNull(13, model.groupId);
      statement.bindLong(14, (long)model.order);
      statement.bindStringOrNull(15, model.cover);
      statement.bindStringOrNull(16, model.saveName);
      statement.bindLong(17, model.updTime);
      statement.bindLong(18, (long)model.getId());
   }

   /**
    * Fills all 17 placeholders of getCompiledStatementQuery, including an explicit `id` at
    * position 1.
    */
   @Override
   public final void bindToStatement(DatabaseStatement statement, XDownloadInfo model) {
      statement.bindLong(1, (long)model.getId());
      this.bindToInsertStatement(statement, model, 1);
   }

   /**
    * An id of 0 or below counts as not existing without running a query; otherwise a count query
    * with the primary clause decides.
    */
   @Override
   public final boolean exists(XDownloadInfo model, DatabaseWrapper wrapper) {
      return model.getId() > 0
            && SQLite.selectCountOf().from(XDownloadInfo.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
   }

   /**
    * Reports the current id as the key value.
    */
   @Override
   public final Number getAutoIncrementingId(XDownloadInfo model) {
      return model.getId();
   }

   /**
    * Reads each column by name rather than position, so the cursor's column order does not matter;
    * a NULL or absent column leaves 0 for numbers and null for strings.
    */
   @Override
   public final void loadFromCursor(FlowCursor cursor, XDownloadInfo model) {
      model.setId(cursor.getIntOrDefault("id"));
      model.name = cursor.getStringOrDefault("name");
      model.url = cursor.getStringOrDefault("url");
      model.urlPath = cursor.getStringOrDefault("urlPath");
      model.id1 = cursor.getIntOrDefault("id1");
      model.des = cursor.getStringOrDefault("des");
      model.type = cursor.getIntOrDefault("type");
      model.status = cursor.getIntOrDefault("status");
      model.size = cursor.getLongOrDefault("size");
      model.curSize = cursor.getLongOrDefault("curSize");
      model.parentId = cursor.getStringOrDefault("parentId");
      model.taskId = cursor.getStringOrDefault("taskId");
      model.groupId = cursor.getStringOrDefault("groupId");
      model.order = cursor.getIntOrDefault("order");
      model.cover = cursor.getStringOrDefault("cover");
      model.saveName = cursor.getStringOrDefault("saveName");
      model.updTime = cursor.getLongOrDefault("updTime");
    }

    /**
     * Used by DBFlow to get an empty model before loadFromCursor fills it.
     */
    @Override
    public final XDownloadInfo newInstance() {
        return new XDownloadInfo();
    }

    /**
     * The generated key arrives as a Number and is narrowed with intValue to fit the int id.
     */
    @Override
    public final void updateAutoIncrement(XDownloadInfo model, Number id) {
        model.setId(id.intValue());
    }

    /**
     * This saver handles inserts that let SQLite assign `id`, then passes the new key to
     * updateAutoIncrement.
     */
    @Override
    public final ModelSaver<XDownloadInfo> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_PROPERTIES;
    }

    /**
     * Names the column that getInsertStatementQuery leaves out so SQLite fills it.
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Lists all 17 columns including `id`; the only binder here that fills all 17 placeholders
        // in this order is bindToStatement.
        return "INSERT INTO `XDownloadInfo`(`id`,`name`,`url`,`urlPath`,`id1`,`des`,`type`,`status`,`size`,`curSize`,`parentId`,`taskId`,`groupId`,`order`,`cover`,`saveName`,`updTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. IF NOT EXISTS makes a
        // repeat run a no-op, so an existing table keeps its old columns.
        return "CREATE TABLE IF NOT EXISTS `XDownloadInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `url` TEXT, `urlPath` TEXT, `id1` INTEGER, `des` TEXT, `type` INTEGER, `status` INTEGER, `size` INTEGER, `curSize` INTEGER, `parentId` TEXT, `taskId` TEXT, `groupId` TEXT, `order` INTEGER, `cover` TEXT, `saveName` TEXT, `updTime` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // One placeholder, filled by bindToDeleteStatement.
        return "DELETE FROM `XDownloadInfo` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out `id`, so each insert gets a fresh key; the 16 placeholders match
        // bindToInsertStatement called with start 0.
        return "INSERT INTO `XDownloadInfo`(`name`,`url`,`urlPath`,`id1`,`des`,`type`,`status`,`size`,`curSize`,`parentId`,`taskId`,`groupId`,`order`,`cover`,`saveName`,`updTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final Class<XDownloadInfo> getModelClass() {
        return XDownloadInfo.class;
    }

    /**
     * quoteIfNeeded adds backticks when they are missing, so "status" and "`status`" both return
     * STATUS; any name outside the 17 columns throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        String quoted = QueryBuilder.quoteIfNeeded(columnName);
        switch (quoted) {
            case "`status`":
                return STATUS;
            case "`cover`":
                return COVER;
            case "`taskId`":
                return TASK_ID;
            case "`order`":
                return ORDER;
            case "`saveName`":
                return SAVE_NAME;
            case "`name`":
                return NAME;
            case "`size`":
                return SIZE;
            case "`type`":
                return TYPE;
            case "`groupId`":
                return GROUP_ID;
            case "`curSize`":
                return CUR_SIZE;
            case "`updTime`":
                return UPD_TIME;
            case "`id`":
                return ID;
            case "`des`":
                return DES;
            case "`id1`":
                return ID1;
            case "`url`":
                return URL;
            case "`parentId`":
                return PARENT_ID;
            case "`urlPath`":
                return URL_PATH;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        // Returned already quoted because it is spliced straight into SQL text.
        return "`XDownloadInfo`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The 17 SET placeholders follow the order of getCompiledStatementQuery, and the final
        // `id`=? is position 18, which bindToUpdateStatement fills with the same id as position 1.
        return "UPDATE `XDownloadInfo` SET `id`=?,`name`=?,`url`=?,`urlPath`=?,`id1`=?,`des`=?,`type`=?,`status`=?,`size`=?,`curSize`=?,`parentId`=?,`taskId`=?,`groupId`=?,`order`=?,`cover`=?,`saveName`=?,`updTime`=? WHERE `id`=?";
    }
}
