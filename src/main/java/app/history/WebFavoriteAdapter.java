/*
 * Maps VideoInfo2 objects to rows of the `WebFavorite` table, which has an auto-increment `id`,
 * three text columns and one date column. The model's sortOrder holds the `id` key. That key is
 * bound for update, delete and exists checks, and it receives the new value after an insert
 * through updateAutoIncrement. The model's name, url, cover and createTime accessors supply and
 * receive the other columns. createTime is kept as an INTEGER through the holder's DateConverter.
 * Column order is shared between the SQL strings and the binding methods, so they must change
 * together.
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

/**
  * ModelAdapter for :
  * {@link VideoInfo2}
  */
public final class WebFavoriteAdapter extends ModelAdapter<VideoInfo2> {

    /**
     * Holds column properties.
     */
    public static final Property<java.lang.Integer> ID = new Property<>(VideoInfo2.class, "id");
    public static final Property<java.lang.String> SITE_URL = new Property<>(VideoInfo2.class, "siteUrl");
    public static final Property<java.lang.String> SITE_NAME = new Property<>(VideoInfo2.class, "siteName");
    public static final Property<java.lang.String> SITE_ICON = new Property<>(VideoInfo2.class, "siteIcon");
    /**
     * addTime is stored as a Long; its converter is fetched only when the property needs it.
     */
    public static final TypeConvertedProperty<Long, java.util.Date> ADD_TIME = new TypeConvertedProperty<>(VideoInfo2.class, "addTime", true,
        new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> typeConvertedPropertyClass) {
                // Reads the dateConverter of the adapter FlowManager holds for the model class, so
                // it depends on this adapter being registered there.
                return ((WebFavoriteAdapter)  FlowManager.getInstanceAdapter(typeConvertedPropertyClass)).dateConverter;
            }
        });

    /**
     * All five columns in CREATE TABLE order; getAllColumnProperties returns this same array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID,SITE_URL,SITE_NAME,SITE_ICON,ADD_TIME};

    /**
     * Converter for the Date column.
     */
    private final DateConverter dateConverter;

    public WebFavoriteAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_Favorite) {
        super(databaseDefinition_Favorite);
        // Takes the holder's Date converter, used for addTime in every binding and in
        // loadFromCursor.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(java.util.Date.class);
    }

    @Override
    public final Number getAutoIncrementingId(VideoInfo2 model) {
        // The key lives in the model's sortOrder field; exists treats a value of 0 or below as
        // unsaved.
        return model.getSortOrder();
    }


    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getTableName() {
        return "`WebFavorite`";
    }

    @Override
    public final  Class<VideoInfo2> getModelClass() {
        return VideoInfo2.class;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an already present table and its rows untouched.
        return "CREATE TABLE IF NOT EXISTS `WebFavorite`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `siteUrl` TEXT, `siteName` TEXT, `siteIcon` TEXT, `addTime` INTEGER)";
    }

    @Override
    public final  Property getProperty(String columnName) {
        // Quotes the name before matching: addTime becomes `addTime` and returns ADD_TIME; any
        // other name throws below.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch(quotedName) {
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
    public final void bindToInsertStatement(DatabaseStatement statement, VideoInfo2 model, int start) {
        // Binds the four non-id columns to start+1 to start+4. Start 0 fills
        // getInsertStatementQuery; bindToStatement passes 1 so they follow the key at position 1.
        statement.bindStringOrNull(1 + start, model.getName());
        statement.bindStringOrNull(2 + start, model.getUrl());
        statement.bindStringOrNull(3 + start, model.getCover());
        // A null createTime binds SQL NULL; otherwise the converter's Long is stored.
        statement.bindNumberOrNull(4 + start, model.getCreateTime() != null ? dateConverter.getDBValue(model.getCreateTime()) : null);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, VideoInfo2 model) {
        // Adds the key, then shares the column mapping of bindToInsertValues.
        contentValues.put("`id`", model.getSortOrder());bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, VideoInfo2 model) {
        statement.bindLong(1 , model.getSortOrder());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, VideoInfo2 model) {
        // Keys are backtick-quoted column names; id is omitted so SQLite can assign it on insert.
        values.put("`siteUrl`", model.getName());
        values.put("`siteName`", model.getUrl());
        values.put("`siteIcon`", model.getCover());
        values.put("`addTime`", model.getCreateTime() != null ? dateConverter.getDBValue(model.getCreateTime()) : null);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, VideoInfo2 model) {
        // sortOrder is bound at 1 for SET and again at 6 for WHERE, so the row keeps its key.
        statement.bindLong(1, model.getSortOrder());
        statement.bindStringOrNull(2, model.getName());
        statement.bindStringOrNull(3, model.getUrl());
        statement.bindStringOrNull(4, model.getCover());
        statement.bindNumberOrNull(5, model.getCreateTime() != null ? dateConverter.getDBValue(model.getCreateTime()) : null);statement.bindLong(6, model.getSortOrder());
    }

    @Override
    public final boolean exists(VideoInfo2 model, DatabaseWrapper wrapper) {
        // Short-circuits to false for a key of 0 or below; otherwise it queries for a row with
        // that id.
        return model.getSortOrder() > 0 && SQLite.selectCountOf().from(VideoInfo2.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(VideoInfo2 model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Single equality on id using sortOrder: a sortOrder of 3 gives `id`=3.
        clause.and(ID.eq(model.getSortOrder()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Four placeholders without id, filled by bindToInsertStatement at start 0.
        return "INSERT INTO `WebFavorite`(`siteUrl`,`siteName`,`siteIcon`,`addTime`) VALUES (?,?,?,?)";
    }

    @Override
    public final void updateAutoIncrement(VideoInfo2 model, Number id) {
        // Writes the key from an insert into sortOrder so later updates and deletes find the row.
        model.setSortOrder(id.intValue());
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Five placeholders with id first, filled by bindToStatement.
        return "INSERT INTO `WebFavorite`(`id`,`siteUrl`,`siteName`,`siteIcon`,`addTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, VideoInfo2 model) {
        // Missing or NULL columns fall back to 0 for the key and null for the text fields.
        model.setSortOrder(cursor.getIntOrDefault("id"));
        model.setName(cursor.getStringOrDefault("siteUrl"));
        model.setUrl(cursor.getStringOrDefault("siteName"));
        model.setCover(cursor.getStringOrDefault("siteIcon"));
        // An index of -1 means the cursor lacks addTime; both that case and a NULL value give the
        // converter null.
        int index_addTime= cursor.getColumnIndex("addTime");
        if(index_addTime != -1 && !cursor.isNull(index_addTime)) {
            model.setCreateTime(dateConverter.getModelValue(cursor.getLong(index_addTime)));
        } else {
            model.setCreateTime(dateConverter.getModelValue(null));
        }
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Removes only the row whose id equals the bound sortOrder.
        return "DELETE FROM `WebFavorite` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `WebFavorite` SET `id`=?,`siteUrl`=?,`siteName`=?,`siteIcon`=?,`addTime`=? WHERE `id`=?";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, VideoInfo2 model) {
        statement.bindLong(1, model.getSortOrder());
    }

    @Override
    public final VideoInfo2 newInstance() {
        // Empty instance that loadFromCursor fills when rows become new objects.
        return new VideoInfo2();
    }

    @Override
    public final ModelSaver<VideoInfo2> createSingleModelSaver() {
        // The auto-increment saver ties together the key getter, both insert queries and
        // updateAutoIncrement.
        return new AutoIncrementModelSaver<>();}

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
}
