/*
 * Maps SearchRecord objects to the SQLite table `SearchRecord` through DBFlow's ModelAdapter. It
 * provides the table's SQL text and column properties, and copies fields between models,
 * statements, ContentValues and cursors. The id column is AUTOINCREMENT and is left out of plain
 * inserts, while updates, deletes and existence checks match on it. updateTime is kept as an
 * INTEGER via a DateConverter from the DatabaseHolder, which the static UPDATE_TIME property finds
 * again through FlowManager.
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

public final class SearchRecordAdapter extends ModelAdapter<SearchRecord> {
  /**
   * TypeConverter for {@link java.util.Date}
   */
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Typed column properties whose names are the table's column names.
   */
  public static final Property<Integer> ID = new Property<Integer>(SearchRecord.class, "id");

  public static final Property<String> KEY = new Property<String>(SearchRecord.class, "key");

  public static final Property<Integer> COUNT = new Property<Integer>(SearchRecord.class, "count");

  /**
   * The getter runs against the registered adapter instance because a static field has no access
   * to the instance converter.
   */
  public static final TypeConvertedProperty<Long, Date> UPDATE_TIME = new TypeConvertedProperty<Long, Date>(SearchRecord.class, "updateTime", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // The cast is valid since this property is bound to SearchRecord.class, which this adapter
      // serves.
      SearchRecordAdapter adapter = (SearchRecordAdapter) FlowManager.getInstanceAdapter(modelClass);
      return adapter.global_typeConverterDateConverter;
    }
  });

  /**
   * Ordered like the columns in getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,KEY,COUNT,UPDATE_TIME};

  @Override
  public final Class<SearchRecord> getModelClass() {
    return SearchRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchRecord`";
  }

  public SearchRecordAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    // A converter registered for Date that is not a DateConverter makes this cast throw when the
    // adapter is built.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Property getProperty(String propertyName) {
    // Quotes a bare name, so count and `count` resolve alike.
    final String columnName = QueryBuilder.quoteIfNeeded(propertyName);
    switch (columnName) {
      case "`id`": {
        return ID;
      }
      case "`key`":  {
        return KEY;
      }
      case "`count`": {
        return COUNT;
      }
      case "`updateTime`": {
        return UPDATE_TIME;
      }
      default:
        // Names outside these four columns are rejected rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Given without backticks, unlike the quoted column keys used elsewhere.
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SearchRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `count` INTEGER, `updateTime` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // With no id column, SQLite fills in the AUTOINCREMENT value; bindToInsertStatement with start
    // 0 fills positions 1 to 3.
    return "INSERT INTO `SearchRecord`(`key`,`count`,`updateTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Four placeholders, with id first, bound by bindToStatement.
    return "INSERT INTO `SearchRecord`(`id`,`key`,`count`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Both the SET id and the WHERE id take the model's own id, so the key never changes on
    // update.
    return "UPDATE `SearchRecord` SET `id`=?,`key`=?,`count`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchRecord` WHERE `id`=?";
  }

  @Override
  public final void updateAutoIncrement(SearchRecord model, Number id) {
    // Stores the database's generated key in the model as an int.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(SearchRecord model) {
    return model.getId();
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, SearchRecord model) {
    contentValues.put("`id`", model.getId());
    // Puts id, then delegates the remaining three columns to the insert binder.
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, SearchRecord model) {
    contentValues.put("`key`", model.getKey());
    // count is a primitive int, so it is always written, with 0 when it was never set.
    contentValues.put("`count`", model.getCount());
    // A null Date is stored as NULL; otherwise the converter produces the Long that is stored.
    contentValues.put("`updateTime`", model.getUpdateTime() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, SearchRecord model) {
    sqLiteStatement.bindLong(1, model.getId());
    // With start 1, key, count and updateTime go to positions 2, 3 and 4 after id at 1.
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, SearchRecord model, int start) {
    sqLiteStatement.bindStringOrNull(start + 1, model.getKey());
    // bindLong instead of an OrNull variant because the int count can never be null.
    sqLiteStatement.bindLong(start + 2, model.getCount());
    sqLiteStatement.bindNumberOrNull(start + 3, model.getUpdateTime() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, SearchRecord model) {
    sqLiteStatement.bindLong(1, model.getId());
    sqLiteStatement.bindStringOrNull(2, model.getKey());
    sqLiteStatement.bindLong(3, model.getCount());
    sqLiteStatement.bindNumberOrNull(4, model.getUpdateTime() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdateTime()) : null);
    // Position 5 is the WHERE clause and repeats the id from position 1.
    sqLiteStatement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, SearchRecord model) {
    sqLiteStatement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(SearchRecord model, DatabaseWrapper wrapper) {
    // Unsaved models with id 0 return false without running the count query.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(SearchRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchRecord model) {
    model.setId(cursor.getIntOrDefault("id"));
    model.setKey(cursor.getStringOrDefault("key"));
    // An absent or NULL count column loads as 0, matching the primitive default.
    model.setCount(cursor.getIntOrDefault("count", 0));
    int index_updateTime = cursor.getColumnIndex("updateTime");
    // -1 means the cursor lacks the column; a NULL value also takes the else branch.
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      // Always calling the setter clears any earlier updateTime on a reused model.
      model.setUpdateTime(global_typeConverterDateConverter.getModelValue(null));
    }
  }

  @Override
  public final SearchRecord newInstance() {
    return new SearchRecord();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ModelSaver<SearchRecord> createSingleModelSaver() {
    // The auto-increment saver relies on getAutoIncrementingId and updateAutoIncrement above for
    // the generated id.
    return new AutoIncrementModelSaver<SearchRecord>();
  }

}
