/*
 * Maps WebSearchHistory objects to the WebSearchHistory SQLite table for DBFlow, with its SQL
 * strings, placeholder binding and cursor loading. The int id is the auto-increment key. Keyword
 * and engine go in as text, and updateTime is converted to a number through the DateConverter that
 * the database holder provides. Inserts leave id to SQLite, and the AutoIncrementModelSaver then
 * stores the new key on the model through updateAutoIncrement.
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

public final class WebSearchHistoryAdapter extends ModelAdapter<WebSearchHistory> {

  public static final Property<Integer> ID = new Property<Integer>(WebSearchHistory.class, "id");

  public static final Property<String> KEYWORD = new Property<String>(WebSearchHistory.class, "keyword");

  public static final Property<String> ENGINE = new Property<String>(WebSearchHistory.class, "engine");

  /**
   * When first used, the converter is fetched from the adapter FlowManager holds for the model
   * class. The cast requires that adapter to be this class.
   */
  public static final TypeConvertedProperty<Long, Date> UPDATE_TIME =
      new TypeConvertedProperty<Long, Date>(WebSearchHistory.class, "updateTime", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(
                java.lang.Class<?> modelClass) {
              WebSearchHistoryAdapter adapter = (WebSearchHistoryAdapter)
                  FlowManager.getInstanceAdapter(modelClass);
              return adapter.dateConverter;
            }
          });

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,KEYWORD,ENGINE,UPDATE_TIME};

  /**
   * Fetched once from the holder in the constructor. Every bind and load of updateTime depends on
   * it.
   */
  private final DateConverter dateConverter;

  public WebSearchHistoryAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Number getAutoIncrementingId(WebSearchHistory model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void bindToContentValues(ContentValues values, WebSearchHistory model) {
    // Only this method writes id into content values, so bindToInsertValues alone leaves the key
    // for SQLite to generate.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      WebSearchHistory model) {
    statement.bindLong(1, model.getId());
  }

  /**
   * Binds from slot 1+start. For example, with start 0 keyword, engine and time fill slots 1-3 of
   * getInsertStatementQuery, and with start 1 they fill slots 2-4 after the id. A null update time
   * becomes SQL NULL without calling the converter.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      WebSearchHistory model, int start) {
    statement.bindStringOrNull(1 + start, model.getKeyword());
    statement.bindStringOrNull(2 + start, model.getEngine());
    statement.bindNumberOrNull(3 + start, model.getUpdateTime() != null ? dateConverter.
        getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      WebSearchHistory model) {
    // The id must take slot 1 of getCompiledStatementQuery, so the other three values are bound
    // from offset 1.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      WebSearchHistory model) {
    // The id is bound here for SET and again at slot 5 for WHERE, so the update targets the same
    // row and leaves its key as it was.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getKeyword());
    statement.bindStringOrNull(3, model.getEngine());
    statement.bindNumberOrNull(4, model.getUpdateTime() != null ? dateConverter.
        getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WebSearchHistory model
      ) {
    values.put("`keyword`", model.getKeyword());
    values.put("`engine`", model.getEngine());
    values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.
        getUpdateTime()) : null);
  }

  @Override
  public final boolean exists(WebSearchHistory model, DatabaseWrapper wrapper) {
    // Models with an id of 0 or below are reported as absent straight away, and the count query
    // runs only for positive ids.
    return model.getId() > 0 && SQLite.selectCountOf()
        .from(WebSearchHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      WebSearchHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name. For example, "keyword" becomes "`keyword`" and
    // returns KEYWORD, while an unknown name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return ID;
      }
      case "`keyword`": {
        return KEYWORD;
      }
      case "`engine`": {
        return ENGINE;
      }
      case "`updateTime`": {
        return UPDATE_TIME;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(WebSearchHistory model, Number id) {
    // The generated key is narrowed with intValue() because the model stores its id as an int.
    model.setId(id.intValue());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      WebSearchHistory model) {
    model.setId(cursor.getIntOrDefault("id"));
    model.setKeyword(cursor.getStringOrDefault("keyword"));
    model.setEngine(cursor.getStringOrDefault("engine"));
    // The column is looked up by index so that a missing column (-1) and an SQL NULL both take the
    // branch that gives null to the converter.
    int index_UpdateTime = cursor.getColumnIndex("updateTime");
    if (index_UpdateTime != -1 && !cursor.isNull(index_UpdateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_UpdateTime)));
    } else {
      model.setUpdateTime(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final WebSearchHistory newInstance() {
    return new WebSearchHistory();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Carries id explicitly for bindToStatement. The insert query below omits it so that the key
    // is generated.
    return "INSERT INTO `WebSearchHistory`(`id`,`keyword`,`engine`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `WebSearchHistory` SET `id`=?,`keyword`=?,`engine`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`WebSearchHistory`";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WebSearchHistory` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WebSearchHistory`(`keyword`,`engine`,`updateTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The id column is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite creates it on insert.
    // updateTime is INTEGER to match the converter's numeric value.
    return "CREATE TABLE IF NOT EXISTS `WebSearchHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `engine` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final ModelSaver<WebSearchHistory> createSingleModelSaver() {
    return new AutoIncrementModelSaver<WebSearchHistory>();
  }

  @Override
  public final Class<WebSearchHistory> getModelClass() {
    return WebSearchHistory.class;
  }
}
