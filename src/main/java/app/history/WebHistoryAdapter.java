/*
 * Maps VideoInfoAlt objects to rows of the WebHistory SQLite table for DBFlow. It supplies the SQL
 * text, the order in which model values are bound to placeholders, and the reverse copy from a
 * cursor. The row id is held in the model's sort-order value, and the create time is turned into a
 * number by the shared DateConverter. Saves go through an AutoIncrementModelSaver, which inserts
 * without an id and then writes the generated key back through updateAutoIncrement.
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

public final class WebHistoryAdapter extends ModelAdapter<VideoInfoAlt> {

  public static final Property<Integer> ID = new Property<Integer>(VideoInfoAlt.class, "id");

  public static final Property<String> SITE_URL = new Property<String>(VideoInfoAlt.class, "siteUrl");

  public static final Property<String> SITE_NAME = new Property<String>(VideoInfoAlt.class, "siteName");

  public static final Property<String> SITE_ICON = new Property<String>(VideoInfoAlt.class, "siteIcon");

  /**
   * The converter is looked up only when the property needs it, from whatever adapter FlowManager
   * has registered for the model class, so the cast assumes that adapter is this class.
   */
  public static final TypeConvertedProperty<Long, Date> ADD_TIME =
      new TypeConvertedProperty<Long, Date>(VideoInfoAlt.class, "addTime", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(
                java.lang.Class<?> modelClass) {
              WebHistoryAdapter adapter = (WebHistoryAdapter)
                  FlowManager.getInstanceAdapter(modelClass);
              return adapter.dateConverter;
            }
          });

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,SITE_URL,SITE_NAME,SITE_ICON,ADD_TIME};

  /**
   * Taken from the database holder once, in the constructor, and shared by every bind and load of
   * the addTime column.
   */
  private final DateConverter dateConverter;

  public WebHistoryAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Number getAutoIncrementingId(VideoInfoAlt model) {
    return model.getSortOrder();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void bindToContentValues(ContentValues values, VideoInfoAlt model) {
    // The id is put only here and not in bindToInsertValues, so plain insert values leave the key
    // to SQLite while full content values carry the existing one.
    values.put("`id`", model.getSortOrder());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      VideoInfoAlt model) {
    statement.bindLong(1, model.getSortOrder());
  }

  /**
   * Fills the four non-id placeholders after offset start: with start 0 they are slots 1-4 of
   * getInsertStatementQuery, and with start 1 (from bindToStatement) they are slots 2-5 behind the
   * id. A null create time is bound as SQL NULL and is not passed to the converter.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      VideoInfoAlt model, int start) {
    statement.bindStringOrNull(1 + start, model.getName());
    statement.bindStringOrNull(2 + start, model.getUrl());
    statement.bindStringOrNull(3 + start, model.getCover());
    statement.bindNumberOrNull(4 + start, model.getCreateTime() != null ? dateConverter.getDBValue(model.getCreateTime()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      VideoInfoAlt model) {
    // Slot 1 is the id column of getCompiledStatementQuery, which is why the remaining values are
    // shifted by one.
    statement.bindLong(1, model.getSortOrder());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      VideoInfoAlt model) {
    // The update query names id twice: slot 1 sets the column and slot 6 feeds the WHERE clause.
    // Both get the same sort-order value, so the row keeps its key.
    statement.bindLong(1, model.getSortOrder());
    statement.bindStringOrNull(2, model.getName());
    statement.bindStringOrNull(3, model.getUrl());
    statement.bindStringOrNull(4, model.getCover());
    statement.bindNumberOrNull(5, model.getCreateTime() != null ? dateConverter.getDBValue(model.getCreateTime()) : null);
    statement.bindLong(6, model.getSortOrder());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, VideoInfoAlt model) {
    values.put("`siteUrl`", model.getName());
    values.put("`siteName`", model.getUrl());
    values.put("`siteIcon`", model.getCover());
    values.put("`addTime`", model.getCreateTime() != null ? dateConverter.getDBValue(model.getCreateTime()) : null);
  }

  @Override
  public final boolean exists(VideoInfoAlt model, DatabaseWrapper wrapper) {
    // An id of zero or less means the model has no stored row, so false comes back without running
    // the count query.
    return model.getSortOrder() > 0 && SQLite.selectCountOf()
        .from(VideoInfoAlt.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VideoInfoAlt model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getSortOrder()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are absent, so both "siteIcon" and "`siteIcon`" reach
    // the SITE_ICON case. Any other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return ID;
      }
      case "`siteUrl`": {
        return SITE_URL;
      }
      case "`siteName`": {
        return SITE_NAME;
      }
      case "`siteIcon`": {
        return SITE_ICON;
      }
      case "`addTime`": {
        return ADD_TIME;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(VideoInfoAlt model, Number id) {
    // The key generated on insert arrives as a Number and is narrowed with intValue() to fit the
    // model's int sort order.
    model.setSortOrder(id.intValue());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, VideoInfoAlt model) {
    model.setSortOrder(cursor.getIntOrDefault("id"));
    model.setName(cursor.getStringOrDefault("siteUrl"));
    model.setUrl(cursor.getStringOrDefault("siteName"));
    model.setCover(cursor.getStringOrDefault("siteIcon"));
    // The column is read by index so that a missing column (-1) or an SQL NULL can be told apart
    // from a stored number. Both of those cases give the converter null instead of reading a long.
    int index_AddTime = cursor.getColumnIndex("addTime");
    if (index_AddTime != -1 && !cursor.isNull(index_AddTime)) {
      model.setCreateTime(dateConverter.getModelValue(cursor.getLong(index_AddTime)));
    } else {
      model.setCreateTime(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final VideoInfoAlt newInstance() {
    return new VideoInfoAlt();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Pairs with bindToStatement for rows whose id is already known. getInsertStatementQuery
    // leaves id out so that SQLite assigns it.
    return "INSERT INTO `WebHistory`(`id`,`siteUrl`,`siteName`,`siteIcon`,`addTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `WebHistory` SET `id`=?,`siteUrl`=?,`siteName`=?,`siteIcon`=?,`addTime`=? WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`WebHistory`";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WebHistory` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WebHistory`(`siteUrl`,`siteName`,`siteIcon`,`addTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite creates it on insert for
    // updateAutoIncrement to copy back. addTime is INTEGER to hold the converter's numeric output.
    return "CREATE TABLE IF NOT EXISTS `WebHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `siteUrl` TEXT, `siteName` TEXT, `siteIcon` TEXT, `addTime` INTEGER)";
  }

  @Override
  public final ModelSaver<VideoInfoAlt> createSingleModelSaver() {
    return new AutoIncrementModelSaver<VideoInfoAlt>();
  }

  @Override
  public final Class<VideoInfoAlt> getModelClass() {
    return VideoInfoAlt.class;
  }
}
