/*
 * Maps KeyValueCache objects to the SQLite table `KeyValueCache` for DBFlow's ModelAdapter. It
 * supplies the table's SQL text and column properties, and binds model fields to statement
 * positions or ContentValues keys. Inserts leave out id so SQLite's AUTOINCREMENT assigns it, and
 * updates, deletes and existence checks all match on id. The Date field is stored in an INTEGER
 * column through a DateConverter taken from the DatabaseHolder at construction. The static
 * UPDATE_TIME property reaches that same converter by looking the adapter up again through
 * FlowManager.
 */
package app.history;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class KeyValueCacheAdapter extends ModelAdapter<KeyValueCache> {
  /**
   * TypeConverter for {@link java.util.Date}
   */
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Column properties used to build typed queries; their names match the column names in
   * getCreationQuery.
   */
  public static final Property<Integer> ID = new Property<Integer>(KeyValueCache.class, "id");

  public static final Property<String> CACHE_KEY = new Property<String>(KeyValueCache.class, "cacheKey");

  public static final Property<String> CACHE_VALUE = new Property<String>(KeyValueCache.class, "cacheValue");

  public static final Property<String> CACHE_EXT = new Property<String>(KeyValueCache.class, "cacheExt");

  /**
   * A static property cannot read the instance converter field directly, so this getter fetches
   * the adapter that is registered for the model class and returns its converter.
   */
  public static final TypeConvertedProperty<Long, Date> UPDATE_TIME = new TypeConvertedProperty<Long, Date>(KeyValueCache.class, "updateTime", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // The cast holds because this property is created with KeyValueCache.class, whose adapter is
      // this class.
      KeyValueCacheAdapter adapter = (KeyValueCacheAdapter) FlowManager.getInstanceAdapter(modelClass);
      return adapter.global_typeConverterDateConverter;
    }
  });

  /**
   * Listed in the same order as the table's columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,CACHE_KEY,CACHE_VALUE,CACHE_EXT,UPDATE_TIME};

  @Override
  public final Class<KeyValueCache> getModelClass() {
    return KeyValueCache.class;
  }

  @Override
  public final String getTableName() {
    return "`KeyValueCache`";
  }

  public KeyValueCacheAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    // Whatever converter the holder registered for Date must be a DateConverter, or this cast
    // throws ClassCastException when the adapter is constructed.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Property getProperty(String propertyName) {
    // Adds backticks when they are missing, so a bare name such as cacheKey and the quoted name
    // `cacheKey` both hit the same case.
    final String columnName = QueryBuilder.quoteIfNeeded(propertyName);
    switch (columnName) {
      case "`id`": {
        return ID;
      }
      case "`cacheKey`":  {
        return CACHE_KEY;
      }
      case "`cacheValue`": {
        return CACHE_VALUE;
      }
      case "`cacheExt`": {
        return CACHE_EXT;
      }
      case "`updateTime`": {
        return UPDATE_TIME;
      }
      default:
        // Any name that is not one of the five columns ends here, including names that belong to
        // other tables.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Bare column name, with no backticks, that the library treats as the generated key.
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `KeyValueCache`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cacheKey` TEXT, `cacheValue` TEXT, `cacheExt` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so SQLite assigns the next AUTOINCREMENT value; the four placeholders are
    // filled by bindToInsertStatement starting at 0.
    return "INSERT INTO `KeyValueCache`(`cacheKey`,`cacheValue`,`cacheExt`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id, so five placeholders are filled by bindToStatement: id at 1, then the other
    // fields at 2 to 5.
    return "INSERT INTO `KeyValueCache`(`id`,`cacheKey`,`cacheValue`,`cacheExt`,`updateTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears both in SET and in WHERE; bindToUpdateStatement binds the same model id to both,
    // so the row keeps its key.
    return "UPDATE `KeyValueCache` SET `id`=?,`cacheKey`=?,`cacheValue`=?,`cacheExt`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `KeyValueCache` WHERE `id`=?";
  }

  @Override
  public final void updateAutoIncrement(KeyValueCache model, Number id) {
    // Narrows the generated key to int to fit the model's int id field.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(KeyValueCache model) {
    return model.getId();
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, KeyValueCache model) {
    // Full row for content values, id first; the insert variant below adds only the non-key
    // columns.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, KeyValueCache model) {
    contentValues.put("`cacheKey`", model.getCacheKey());
    contentValues.put("`cacheValue`", model.getCacheValue());
    contentValues.put("`cacheExt`", model.getCacheExt());
    // The Date becomes a Long via the converter, and a null Date is stored as SQL NULL without
    // calling the converter.
    contentValues.put("`updateTime`", model.getUpdateTime() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, KeyValueCache model) {
    sqLiteStatement.bindLong(1, model.getId());
    // Passing start 1 shifts the shared binder one slot, so with id at 1 the fields land at 2 to
    // 5, matching the compiled query.
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, KeyValueCache model, int start) {
    // Positions are start+1 to start+4; with start 0 they fill the insert query's four
    // placeholders in column order.
    sqLiteStatement.bindStringOrNull(start + 1, model.getCacheKey());
    sqLiteStatement.bindStringOrNull(start + 2, model.getCacheValue());
    sqLiteStatement.bindStringOrNull(start + 3, model.getCacheExt());
    sqLiteStatement.bindNumberOrNull(start + 4, model.getUpdateTime() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, KeyValueCache model) {
    sqLiteStatement.bindLong(1, model.getId());
    sqLiteStatement.bindStringOrNull(2, model.getCacheKey());
    sqLiteStatement.bindStringOrNull(3, model.getCacheValue());
    sqLiteStatement.bindStringOrNull(4, model.getCacheExt());
    sqLiteStatement.bindNumberOrNull(5, model.getUpdateTime() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdateTime()) : null);
    // Sixth placeholder is the WHERE id, bound from the same model id as position 1.
    sqLiteStatement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, KeyValueCache model) {
    sqLiteStatement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(KeyValueCache model, DatabaseWrapper wrapper) {
    // A model whose id is 0 or less has never been inserted, so the short-circuit skips the count
    // query altogether.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(KeyValueCache.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(KeyValueCache model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, KeyValueCache model) {
    // The OrDefault getters fall back to a default when the column is missing from the cursor or
    // holds NULL, so partial projections still load.
    model.setId(cursor.getIntOrDefault("id"));
    model.setCacheKey(cursor.getStringOrDefault("cacheKey"));
    model.setCacheValue(cursor.getStringOrDefault("cacheValue"));
    model.setCacheExt(cursor.getStringOrDefault("cacheExt"));
    int index_updateTime = cursor.getColumnIndex("updateTime");
    // getColumnIndex returns -1 when the cursor has no updateTime column; a NULL value also takes
    // the else branch.
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      // The setter is called on both branches, so a value left from an earlier load is always
      // overwritten.
      model.setUpdateTime(global_typeConverterDateConverter.getModelValue(null));
    }
  }

  @Override
  public final KeyValueCache newInstance() {
    return new KeyValueCache();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ModelSaver<KeyValueCache> createSingleModelSaver() {
    // The single-model saver works with getAutoIncrementingId and updateAutoIncrement to handle
    // the id SQLite generates.
    return new AutoIncrementModelSaver<KeyValueCache>();
  }

}
