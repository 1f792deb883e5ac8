/*
 * Maps VideoRecord objects to rows of the `VideoRecord` SQLite table for DBFlow. The static
 * properties name each column for building queries. The instance methods bind a record's fields to
 * insert, update and delete statements or to ContentValues, and read them back from a cursor. The
 * integer `id` column is the auto-increment primary key: plain inserts leave it to SQLite,
 * updateAutoIncrement writes the new key back, and exists, delete and the WHERE clause of update
 * all select by it. The updateTime Date is stored as an INTEGER through the DateConverter taken
 * from the holder in the constructor. Column order is shared between the SQL strings and the
 * binding methods, so adding or moving a column means changing both.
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
  * {@link VideoRecord}
  */
public final class VideoRecordAdapter extends ModelAdapter<VideoRecord> {

    /**
     * Holds column properties.
     */
    public static final Property<java.lang.Integer> ID = new Property<>(VideoRecord.class, "id");
    public static final Property<java.lang.Integer> CURR_TIME = new Property<>(VideoRecord.class, "currTime");
    public static final Property<java.lang.Integer> TOTAL_TIME = new Property<>(VideoRecord.class, "totalTime");
    /**
     * The Date field is stored as a Long in an INTEGER column. The converter is not held by the
     * property itself but is looked up when the property needs it.
     */
    public static final TypeConvertedProperty<Long, java.util.Date> UPDATE_TIME = new TypeConvertedProperty<>(VideoRecord.class, "updateTime", true,
        new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> typeConvertedPropertyClass) {
                // Fetches the adapter registered with FlowManager for the model class and reads
                // its dateConverter field, so this works only once FlowManager has built this
                // adapter; the cast fails if another adapter type is registered for that class.
                return ((VideoRecordAdapter)  FlowManager.getInstanceAdapter(typeConvertedPropertyClass)).dateConverter;
            }
        });
    public static final Property<String> VIDEO_ID = new Property<>(VideoRecord.class, "videoId");
    public static final Property<java.lang.Integer> VIDEO_DRAMA_ID = new Property<>(VideoRecord.class, "videoDramaId");
    public static final Property<String> VIDEO_URL = new Property<>(VideoRecord.class, "videoUrl");
    public static final Property<String> VIDEO_NAME = new Property<>(VideoRecord.class, "videoName");
    public static final Property<java.lang.Integer> VIDEO_TYPE = new Property<>(VideoRecord.class, "videoType");
    public static final Property<java.lang.Integer> VIDEO_SESSION = new Property<>(VideoRecord.class, "videoSession");
    public static final Property<java.lang.Integer> VIDEO_PART = new Property<>(VideoRecord.class, "videoPart");
    public static final Property<String> VIDEO_COVER = new Property<>(VideoRecord.class, "videoCover");
    public static final Property<String> VIDEO_DETAIL = new Property<>(VideoRecord.class, "videoDetail");
    public static final Property<String> VIDEO_JSON = new Property<>(VideoRecord.class, "videoJson");
    public static final Property<String> VIDEO_EXT = new Property<>(VideoRecord.class, "videoExt");
    public static final Property<String> VIDEO_ACTORS = new Property<>(VideoRecord.class, "videoAcotrs");
    public static final Property<String> SOURCE_CN = new Property<>(VideoRecord.class, "sourceCn");

    /**
     * Every column in the same order as the CREATE TABLE statement; getAllColumnProperties hands
     * out this same array instance.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID,CURR_TIME,TOTAL_TIME,UPDATE_TIME,VIDEO_ID,VIDEO_DRAMA_ID,VIDEO_URL,VIDEO_NAME,VIDEO_TYPE,VIDEO_SESSION,VIDEO_PART,VIDEO_COVER,VIDEO_DETAIL,VIDEO_JSON,VIDEO_EXT,VIDEO_ACTORS,SOURCE_CN};

    /**
     * Converter for the Date column.
     */
    private final DateConverter dateConverter;

    public VideoRecordAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_VideoRecord) {
        super(databaseDefinition_VideoRecord);
        // The cast requires the holder's converter for Date to be a DateConverter; every binding
        // and loading method reads updateTime through this one field.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(java.util.Date.class);
    }

    @Override
    public final Number getAutoIncrementingId(VideoRecord model) {
        // The auto-increment saver reads the record's current key here; exists treats any value of
        // 0 or below as an unsaved record.
        return model.getId();
    }


    @Override
    public final String getAutoIncrementingColumnName() {
        // Returned without backticks, unlike the quoted column names used in the SQL strings and
        // ContentValues keys.
        return "id";
    }

    @Override
    public final String getTableName() {
        return "`VideoRecord`";
    }

    @Override
    public final  Class<VideoRecord> getModelClass() {
        return VideoRecord.class;
    }

    @Override
    public final String getCreationQuery() {
        // Because of IF NOT EXISTS, opening a database that already has this table leaves its
        // columns and rows as they are, so editing this string does not alter an existing table.
        return "CREATE TABLE IF NOT EXISTS `VideoRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `currTime` INTEGER, `totalTime` INTEGER, `updateTime` INTEGER, `videoId` TEXT, `videoDramaId` INTEGER, `videoUrl` TEXT, `videoName` TEXT, `videoType` INTEGER, `videoSession` INTEGER, `videoPart` INTEGER, `videoCover` TEXT, `videoDetail` TEXT, `videoJson` TEXT, `videoExt` TEXT, `videoAcotrs` TEXT, `sourceCn` TEXT)";
    }

    @Override
    public final  Property getProperty(String columnName) {
        // Brings the name to backtick-quoted form before matching: passing videoName becomes
        // `videoName` and returns VIDEO_NAME, and a name that is already quoted matches as given.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch(quotedName) {
            case "`id`": {
                return ID;
            }
            case "`currTime`": {
                return CURR_TIME;
            }
            case "`totalTime`": {
                return TOTAL_TIME;
            }
            case "`updateTime`": {
                return UPDATE_TIME;
            }
            case "`videoId`": {
                return VIDEO_ID;
            }
            case "`videoDramaId`": {
                return VIDEO_DRAMA_ID;
            }
            case "`videoUrl`": {
                return VIDEO_URL;
            }
            case "`videoName`": {
                return VIDEO_NAME;
            }
            case "`videoType`": {
                return VIDEO_TYPE;
            }
            case "`videoSession`": {
                return VIDEO_SESSION;
            }
            case "`videoPart`": {
                return VIDEO_PART;
            }
            case "`videoCover`": {
                return VIDEO_COVER;
            }
            case "`videoDetail`": {
                return VIDEO_DETAIL;
            }
            case "`videoJson`": {
                return VIDEO_JSON;
            }
            case "`videoExt`": {
                return VIDEO_EXT;
            }
            case "`videoAcotrs`": {
                return VIDEO_ACTORS;
            }
            case "`sourceCn`": {
                return SOURCE_CN;
            }
            default: {
                // The switch is case-sensitive, so a differently cased name or a column from
                // another table throws here rather than returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, VideoRecord model, int start) {
        // Binds the 16 non-id columns to positions start+1 to start+16. With start 0 this fills
        // getInsertStatementQuery. bindToStatement passes start 1, so the same columns land on
        // positions 2 to 17 after the id at position 1 of getCompiledStatementQuery.
        statement.bindLong(1 + start, model.getCurrTime());
        statement.bindLong(2 + start, model.getTotalTime());
        // A null date binds SQL NULL; otherwise the converter turns the Date into the Long stored
        // in the column.
        statement.bindNumberOrNull(3 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
        // Text fields go through bindStringOrNull so a null string is stored as NULL, while the
        // integer fields use bindLong.
        statement.bindStringOrNull(4 + start, model.getVideoId());
        statement.bindLong(5 + start, model.getVideoDramaId());
        statement.bindStringOrNull(6 + start, model.getVideoUrl());
        statement.bindStringOrNull(7 + start, model.getVideoName());
        statement.bindLong(8 + start, model.getVideoType());
        statement.bindLong(9 + start, model.getVideoSession());
        statement.bindLong(10 + start, model.getVideoPart());
        statement.bindStringOrNull(11 + start, model.getVideoCover());
        statement.bindStringOrNull(12 + start, model.getVideoDetail());
        statement.bindStringOrNull(13 + start, model.getVideoJson());
        statement.bindStringOrNull(14 + start, model.getVideoExt());
        statement.bindStringOrNull(15 + start, model.getVideoAcotrs());
        statement.bindStringOrNull(16 + start, model.getSourceCn());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, VideoRecord model) {
        // Puts the key first, then reuses bindToInsertValues so both ContentValues paths share one
        // column mapping.
        contentValues.put("`id`", model.getId());bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, VideoRecord model) {
        // The id takes position 1, which is why the insert bindings that follow are shifted by a
        // start of 1.
        statement.bindLong(1 , model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, VideoRecord model) {
        // Keys are the backtick-quoted column names, matching the form getProperty compares
        // against. id is left out so this set fits an insert where SQLite assigns the key.
        values.put("`currTime`", model.getCurrTime());
        values.put("`totalTime`", model.getTotalTime());
        values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
        values.put("`videoId`", model.getVideoId());
        values.put("`videoDramaId`", model.getVideoDramaId());
        values.put("`videoUrl`", model.getVideoUrl());
        values.put("`videoName`", model.getVideoName());
        values.put("`videoType`", model.getVideoType());
        values.put("`videoSession`", model.getVideoSession());
        values.put("`videoPart`", model.getVideoPart());
        values.put("`videoCover`", model.getVideoCover());
        values.put("`videoDetail`", model.getVideoDetail());
        values.put("`videoJson`", model.getVideoJson());
        values.put("`videoExt`", model.getVideoExt());
        values.put("`videoAcotrs`", model.getVideoAcotrs());
        values.put("`sourceCn`", model.getSourceCn());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, VideoRecord model) {
        // The update query sets all 17 columns, id included, and then matches on id. The key is
        // therefore bound twice, at 1 for SET and at 18 for WHERE, and both come from the same
        // getter, so an update never moves a row to a new key.
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getCurrTime());
        statement.bindLong(3, model.getTotalTime());
        statement.bindNumberOrNull(4, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
        statement.bindStringOrNull(5, model.getVideoId());
        statement.bindLong(6, model.getVideoDramaId());
        statement.bindStringOrNull(7, model.getVideoUrl());
        statement.bindStringOrNull(8, model.getVideoName());
        statement.bindLong(9, model.getVideoType());
        statement.bindLong(10, model.getVideoSession());
        statement.bindLong(11, model.getVideoPart());
        statement.bindStringOrNull(12, model.getVideoCover());
        statement.bindStringOrNull(13, model.getVideoDetail());
        statement.bindStringOrNull(14, model.getVideoJson());
        statement.bindStringOrNull(15, model.getVideoExt());
        statement.bindStringOrNull(16, model.getVideoAcotrs());
        statement.bindStringOrNull(17, model.getSourceCn());statement.bindLong(18, model.getId());
    }

    @Override
    public final boolean exists(VideoRecord model, DatabaseWrapper wrapper) {
        // The id > 0 test short-circuits, so a record with id 0 or below counts as absent without
        // touching the database; otherwise it counts rows matching the primary-key clause.
        return model.getId() > 0 && SQLite.selectCountOf().from(VideoRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(VideoRecord model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The primary key is the single id column, so the clause is one equality: a record with id
        // 7 gives `id`=7.
        clause.and(ID.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite assigns the next AUTOINCREMENT value; its 16 placeholders pair
        // with bindToInsertStatement at start 0.
        return "INSERT INTO `VideoRecord`(`currTime`,`totalTime`,`updateTime`,`videoId`,`videoDramaId`,`videoUrl`,`videoName`,`videoType`,`videoSession`,`videoPart`,`videoCover`,`videoDetail`,`videoJson`,`videoExt`,`videoAcotrs`,`sourceCn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void updateAutoIncrement(VideoRecord model, Number id) {
        // Stores the key produced by an insert on the record, so later exists, update and delete
        // calls address the new row; the Number is narrowed with intValue.
        model.setId(id.intValue());
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id for saves that keep the record's own key; its 17 placeholders are filled by
        // bindToStatement.
        return "INSERT INTO `VideoRecord`(`id`,`currTime`,`totalTime`,`updateTime`,`videoId`,`videoDramaId`,`videoUrl`,`videoName`,`videoType`,`videoSession`,`videoPart`,`videoCover`,`videoDetail`,`videoJson`,`videoExt`,`videoAcotrs`,`sourceCn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, VideoRecord model) {
        // The OrDefault getters fall back to the type's default (0 for ints, null for strings)
        // when a column is missing from the cursor or NULL, so a query selecting only some columns
        // still loads.
        model.setId(cursor.getIntOrDefault("id"));
        model.setCurrTime(cursor.getIntOrDefault("currTime"));
        model.setTotalTime(cursor.getIntOrDefault("totalTime"));
        // The date needs the column index first. In both cases, a cursor without the column (-1)
        // or a NULL value, the converter receives null instead of a long being read.
        int index_updateTime= cursor.getColumnIndex("updateTime");
        if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
            model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
        } else {
            model.setUpdateTime(dateConverter.getModelValue(null));
        }
        model.setVideoId(cursor.getStringOrDefault("videoId"));
        model.setVideoDramaId(cursor.getIntOrDefault("videoDramaId"));
        model.setVideoUrl(cursor.getStringOrDefault("videoUrl"));
        model.setVideoName(cursor.getStringOrDefault("videoName"));
        model.setVideoType(cursor.getIntOrDefault("videoType"));
        model.setVideoSession(cursor.getIntOrDefault("videoSession"));
        model.setVideoPart(cursor.getIntOrDefault("videoPart"));
        model.setVideoCover(cursor.getStringOrDefault("videoCover"));
        model.setVideoDetail(cursor.getStringOrDefault("videoDetail"));
        model.setVideoJson(cursor.getStringOrDefault("videoJson"));
        model.setVideoExt(cursor.getStringOrDefault("videoExt"));
        model.setVideoAcotrs(cursor.getStringOrDefault("videoAcotrs"));
        model.setSourceCn(cursor.getStringOrDefault("sourceCn"));
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes exactly the row with the record's key; bindToDeleteStatement fills the single
        // placeholder.
        return "DELETE FROM `VideoRecord` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `VideoRecord` SET `id`=?,`currTime`=?,`totalTime`=?,`updateTime`=?,`videoId`=?,`videoDramaId`=?,`videoUrl`=?,`videoName`=?,`videoType`=?,`videoSession`=?,`videoPart`=?,`videoCover`=?,`videoDetail`=?,`videoJson`=?,`videoExt`=?,`videoAcotrs`=?,`sourceCn`=? WHERE `id`=?";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, VideoRecord model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final VideoRecord newInstance() {
        // Supplies the empty record that loadFromCursor fills when rows are read into new objects.
        return new VideoRecord();
    }

    @Override
    public final ModelSaver<VideoRecord> createSingleModelSaver() {
        // The auto-increment saver drives getAutoIncrementingId, the two insert queries and
        // updateAutoIncrement together.
        return new AutoIncrementModelSaver<>();}

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array, so any change made to it would show in every later
        // call.
        return ALL_COLUMN_PROPERTIES;
    }
}
