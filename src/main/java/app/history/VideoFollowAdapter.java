/*
 * Maps WebPageRecord objects to rows of the SQLite table `VideoFollow` through DBFlow, and reads
 * them back. Property constants describe each column for query building. The bind methods write
 * model fields into prepared statements or ContentValues in column order. loadFromCursor does the
 * reverse by column name. The record's type field serves as the auto-increment primary key
 * throughout. Inserts, updates, deletes, the existence check and the primary-key clause all key on
 * that value.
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

/**
 * DBFlow adapter that stores WebPageRecord rows in the `VideoFollow` table. Column order is fixed
 * by allProperties and the SQL strings below, and every bind method must follow that same order.
 * Columns to fields, as DramaRecordHelper.saveDrama fills them: id=type, currTime=hits,
 * totalTime=status, updateTime=visitTime, videoId=title, videoDramaId=flags, videoUrl=referrer,
 * videoName=label, videoType=rank, videoSession=depth, videoPart=level, videoCover=description,
 * videoDetail=path, videoJson=host, videoExt=scheme, videoAcotrs=url, remark=domain, isEnd=starred.
 */
public final class VideoFollowAdapter
        extends ModelAdapter<WebPageRecord> {

    /**
     * Primary-key column. On the model side its value lives in WebPageRecord's type field, not in
     * a field named id.
     */
    public static final Property<Integer> idProperty = new Property<>(WebPageRecord.class, "id");

    public static final Property<Integer> currTimeProperty = new Property<>(WebPageRecord.class, "currTime");

    public static final Property<Integer> totalTimeProperty = new Property<>(WebPageRecord.class, "totalTime");

    /**
     * Stores a Date as a Long. The converter is not captured here. It is looked up from the
     * adapter instance that FlowManager registered for the model class, so it resolves to this
     * adapter's dateConverter field.
     */
    public static final TypeConvertedProperty<Long, Date> updateTimeProperty = new TypeConvertedProperty<>(WebPageRecord.class, "updateTime", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> modelClass) {
                    // The cast holds only while FlowManager's instance adapter for this model
                    // class is a VideoFollowAdapter.
                    return ((VideoFollowAdapter) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
                }
            });

    public static final Property<String> videoIdProperty = new Property<>(WebPageRecord.class, "videoId");

    public static final Property<Integer> videoDramaIdProperty = new Property<>(WebPageRecord.class, "videoDramaId");

    public static final Property<String> videoUrlProperty = new Property<>(WebPageRecord.class, "videoUrl");

    public static final Property<String> videoNameProperty = new Property<>(WebPageRecord.class, "videoName");

    public static final Property<Integer> videoTypeProperty = new Property<>(WebPageRecord.class, "videoType");

    public static final Property<Integer> videoSessionProperty = new Property<>(WebPageRecord.class, "videoSession");

    public static final Property<Integer> videoPartProperty = new Property<>(WebPageRecord.class, "videoPart");

    public static final Property<String> videoCoverProperty = new Property<>(WebPageRecord.class, "videoCover");

    public static final Property<String> videoDetailProperty = new Property<>(WebPageRecord.class, "videoDetail");

    public static final Property<String> videoJsonProperty = new Property<>(WebPageRecord.class, "videoJson");

    public static final Property<String> videoExtProperty = new Property<>(WebPageRecord.class, "videoExt");

    /**
     * The constant's name is spelled differently from the column string "videoAcotrs". Lookups and
     * SQL use the column string.
     */
    public static final Property<String> videoAcotorsProperty = new Property<>(WebPageRecord.class, "videoAcotrs");

    public static final Property<String> remarkProperty = new Property<>(WebPageRecord.class, "remark");

    /**
     * Boolean column kept as INTEGER in the table. The bind methods write 1 for true and 0 for
     * false.
     */
    public static final Property<Boolean> isEndProperty = new Property<>(WebPageRecord.class, "isEnd");

    /**
     * Order matches the column list of getCompiledStatementQuery: id first, isEnd last, 18
     * entries. Statement bind positions follow this same order.
     */
    public static final IProperty[] allProperties = {
            idProperty, currTimeProperty, totalTimeProperty, updateTimeProperty,
            videoIdProperty, videoDramaIdProperty,
            videoUrlProperty, videoNameProperty, videoTypeProperty, videoSessionProperty, videoPartProperty,
            videoCoverProperty, videoDetailProperty, videoJsonProperty, videoExtProperty, videoAcotorsProperty,
            remarkProperty, isEndProperty
    };

    /**
     * Converts Date values to and from the Long stored in updateTime. Every date read and write in
     * this adapter goes through it.
     */
    private final DateConverter dateConverter;

    public VideoFollowAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The holder must have registered a DateConverter for Date, or this cast throws
        // ClassCastException when the adapter is built.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Number getAutoIncrementingId(WebPageRecord model) {
        // The generated id is read from the type field, the same field updateAutoIncrement writes.
        return model.getType();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final Class<WebPageRecord> getModelClass() {
        return WebPageRecord.class;
    }

    @Override
    public final String getTableName() {
        return "`VideoFollow`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    /**
     * quoteIfNeeded wraps a bare name in backticks, so "id" and "`id`" both become "`id`" and
     * return idProperty. Matching is exact and case-sensitive, so "ID" falls through to the
     * exception.
     */
    @Override
    public final Property getProperty(String prop) {
        String columnOrNull = QueryBuilder.quoteIfNeeded(prop);
        switch (columnOrNull) {
            case "`id`":
                return idProperty;
            case "`currTime`":
                return currTimeProperty;
            case "`totalTime`":
                return totalTimeProperty;
            case "`updateTime`":
                return updateTimeProperty;
            case "`videoId`":
                return videoIdProperty;
            case "`videoDramaId`":
                return videoDramaIdProperty;
            case "`videoUrl`":
                return videoUrlProperty;
            case "`videoName`":
                return videoNameProperty;
            case "`videoType`":
                return videoTypeProperty;
            case "`videoSession`":
                return videoSessionProperty;
            case "`videoPart`":
                return videoPartProperty;
            case "`videoCover`":
                return videoCoverProperty;
            case "`videoDetail`":
                return videoDetailProperty;
            case "`videoJson`":
                return videoJsonProperty;
            case "`videoExt`":
                return videoExtProperty;
            case "`videoAcotrs`":
                return videoAcotorsProperty;
            case "`remark`":
                return remarkProperty;
            case "`isEnd`":
                return isEndProperty;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(WebPageRecord model, Number id) {
        // DBFlow passes the new row id here after an insert. intValue keeps only the low 32 bits
        // of a larger number.
        model.setType(id.intValue());
    }

    @Override
    public final ModelSaver<WebPageRecord> createSingleModelSaver() {
        // Single-model saves use the auto-increment saver, so the database assigns the id and it
        // is written back through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getCreationQuery() {
        // id is AUTOINCREMENT, so SQLite assigns it when an insert omits it. Dates and booleans
        // are stored as INTEGER.
        return "CREATE TABLE IF NOT EXISTS `VideoFollow`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `currTime` INTEGER, `totalTime` INTEGER, `updateTime` INTEGER, " +
                "`videoId` TEXT, `videoDramaId` INTEGER, `videoUrl` TEXT, `videoName` TEXT, `videoType` INTEGER, " +
                "`videoSession` INTEGER, `videoPart` INTEGER, `videoCover` TEXT, `videoDetail` TEXT, `videoJson` TEXT, `videoExt` TEXT, `videoAcotrs` TEXT, `remark` TEXT, `isEnd` INTEGER)";

    }

    /**
     * Binds the 17 non-id values at start+1 through start+17. With start 0 they fill the 17
     * placeholders of getInsertStatementQuery. With start 1, from bindToStatement, they fill
     * placeholders 2 to 18 after the id.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, WebPageRecord model, int start) {
        databaseStatement.bindLong(start + 1, model.getHits());
        databaseStatement.bindLong(start + 2, model.getStatus());
        // A null visitTime is bound as SQL NULL without calling the converter.
        databaseStatement.bindNumberOrNull(start + 3, model.getVisitTime() != null ? dateConverter.getDBValue(model.getVisitTime()) : null);
        databaseStatement.bindStringOrNull(start + 4, model.getTitle());
        databaseStatement.bindLong(start + 5, model.getFlags());
        databaseStatement.bindStringOrNull(start + 6, model.getReferrer());
        databaseStatement.bindStringOrNull(start + 7, model.getLabel());
        databaseStatement.bindLong(start + 8, model.getRank());
        databaseStatement.bindLong(start + 9, model.getDepth());
        databaseStatement.bindLong(start + 10, model.getLevel());
        databaseStatement.bindStringOrNull(start + 11, model.getDescription());
        databaseStatement.bindStringOrNull(start + 12, model.getPath());
        databaseStatement.bindStringOrNull(start + 13, model.getHost());
        databaseStatement.bindStringOrNull(start + 14, model.getScheme());
        databaseStatement.bindStringOrNull(start + 15, model.getUrl());
        databaseStatement.bindStringOrNull(start + 16, model.getDomain());
        // isStarred becomes 1 or 0 for the INTEGER isEnd column.
        databaseStatement.bindLong(start + 17, model.isStarred() ? 1L : 0L);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, WebPageRecord model) {
        // Unlike bindToInsertValues, this puts the id as well, then adds the other 17 columns.
        contentValues.put("`id`", model.getType());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, WebPageRecord model) {
        // Fills the single placeholder of getDeleteStatementQuery, `id`=?.
        databaseStatement.bindLong(1, model.getType());
    }

    /**
     * Keys are backtick-quoted column names, the same names used in the SQL strings. A null
     * visitTime is stored as null, and isStarred becomes the Integer 1 or 0.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, WebPageRecord model) {
        contentValues.put("`currTime`", model.getHits());
        contentValues.put("`totalTime`", model.getStatus());
        contentValues.put("`updateTime`", model.getVisitTime() != null ? dateConverter.getDBValue(model.getVisitTime()) : null);
        contentValues.put("`videoId`", model.getTitle());
        contentValues.put("`videoDramaId`", model.getFlags());
        contentValues.put("`videoUrl`", model.getReferrer());
        contentValues.put("`videoName`", model.getLabel());
        contentValues.put("`videoType`", model.getRank());
        contentValues.put("`videoSession`", model.getDepth());
        contentValues.put("`videoPart`", model.getLevel());
        contentValues.put("`videoCover`", model.getDescription());
        contentValues.put("`videoDetail`", model.getPath());
        contentValues.put("`videoJson`", model.getHost());
        contentValues.put("`videoExt`", model.getScheme());
        contentValues.put("`videoAcotrs`", model.getUrl());
        contentValues.put("`remark`", model.getDomain());
        contentValues.put("`isEnd`", model.isStarred() ? 1 : 0);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, WebPageRecord model) {
        // The id goes to placeholder 1. Passing start 1 shifts the remaining values to 2 through
        // 18, matching the 18 placeholders of getCompiledStatementQuery.
        databaseStatement.bindLong(1, model.getType());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, WebPageRecord model) {
        // Positions 1 to 18 fill the SET list in allProperties order, and position 19 fills the
        // WHERE `id`=?. Both the id column and the WHERE clause take getType(), so the row keeps
        // its id.
        databaseStatement.bindLong(1, model.getType());
        databaseStatement.bindLong(2, model.getHits());
        databaseStatement.bindLong(3, model.getStatus());
        databaseStatement.bindNumberOrNull(4, model.getVisitTime() != null ? dateConverter.getDBValue(model.getVisitTime()) : null);
        databaseStatement.bindStringOrNull(5, model.getTitle());
        databaseStatement.bindLong(6, model.getFlags());
        databaseStatement.bindStringOrNull(7, model.getReferrer());
        databaseStatement.bindStringOrNull(8, model.getLabel());
        databaseStatement.bindLong(9, model.getRank());
        databaseStatement.bindLong(10, model.getDepth());
        databaseStatement.bindLong(11, model.getLevel());
        databaseStatement.bindStringOrNull(12, model.getDescription());
        databaseStatement.bindStringOrNull(13, model.getPath());
        databaseStatement.bindStringOrNull(14, model.getHost());
        databaseStatement.bindStringOrNull(15, model.getScheme());
        databaseStatement.bindStringOrNull(16, model.getUrl());
        databaseStatement.bindStringOrNull(17, model.getDomain());
        databaseStatement.bindLong(18, model.isStarred() ? 1L : 0L);
        databaseStatement.bindLong(19, model.getType());
    }

    @Override
    public final boolean exists(WebPageRecord model, DatabaseWrapper databaseWrapper) {
        // A type of 0 or less, such as an unsaved record with the int default 0, counts as absent
        // without running a query. Otherwise it counts rows whose id equals type.
        return model.getType() > 0 && SQLite.selectCountOf()
                .from(WebPageRecord.class).where(getPrimaryConditionClause(model))
                .hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(WebPageRecord model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The primary-key clause used by exists: id equal to the record's type.
        clause.and(idProperty.eq(model.getType()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Insert that includes an explicit id: 18 columns, 18 placeholders, filled by
        // bindToStatement.
        return "INSERT INTO `VideoFollow`(`id`,`currTime`,`totalTime`,`updateTime`,`videoId`,`videoDramaId`,`videoUrl`,`videoName`,`videoType`,`videoSession`,`videoPart`,`videoCover`,`videoDetail`,`videoJson`,`videoExt`,`videoAcotrs`,`remark`,`isEnd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `VideoFollow` SET `id`=?,`currTime`=?,`totalTime`=?,`updateTime`=?,`videoId`=?,`videoDramaId`=?,`videoUrl`=?,`videoName`=?,`videoType`=?,`videoSession`=?,`videoPart`=?,`videoCover`=?,`videoDetail`=?,`videoJson`=?,`videoExt`=?,`videoAcotrs`=?,`remark`=?,`isEnd`=? WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Insert without the id column, so SQLite generates it: 17 placeholders, filled by
        // bindToInsertStatement with start 0.
        return "INSERT INTO `VideoFollow`(`currTime`,`totalTime`,`updateTime`,`videoId`,`videoDramaId`,`videoUrl`,`videoName`,`videoType`,`videoSession`,`videoPart`,`videoCover`,`videoDetail`,`videoJson`,`videoExt`,`videoAcotrs`,`remark`,`isEnd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The placeholder is filled by bindToDeleteStatement.
        return "DELETE FROM `VideoFollow` WHERE `id`=?";
    }

    /**
     * Reads each column by name, so a cursor holding only some columns still works. The OrDefault
     * getters leave the int default or a null string for columns that are missing or NULL. Every
     * field is set, so a reused model keeps nothing from its earlier state.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, WebPageRecord model) {
        model.setType(flowCursor.getIntOrDefault("id"));
        model.setHits(flowCursor.getIntOrDefault("currTime"));
        model.setStatus(flowCursor.getIntOrDefault("totalTime"));
        // Index -1 means the cursor lacks the column. Either that or a NULL value takes the else
        // branch.
        int index_updateTime = flowCursor.getColumnIndex("updateTime");
        if (index_updateTime != -1 && !flowCursor.isNull(index_updateTime)) {
            model.setVisitTime(dateConverter.getModelValue(flowCursor.getLong(index_updateTime)));
        } else {
            // The converter's result for a null Long still overwrites visitTime, so an old date
            // does not survive.
            model.setVisitTime(dateConverter.getModelValue((Long) null));
        }
        model.setTitle(flowCursor.getStringOrDefault("videoId"));
        model.setFlags(flowCursor.getIntOrDefault("videoDramaId"));
        model.setReferrer(flowCursor.getStringOrDefault("videoUrl"));
        model.setLabel(flowCursor.getStringOrDefault("videoName"));
        model.setRank(flowCursor.getIntOrDefault("videoType"));
        model.setDepth(flowCursor.getIntOrDefault("videoSession"));
        model.setLevel(flowCursor.getIntOrDefault("videoPart"));
        model.setDescription(flowCursor.getStringOrDefault("videoCover"));
        model.setPath(flowCursor.getStringOrDefault("videoDetail"));
        model.setHost(flowCursor.getStringOrDefault("videoJson"));
        model.setScheme(flowCursor.getStringOrDefault("videoExt"));
        model.setUrl(flowCursor.getStringOrDefault("videoAcotrs"));
        model.setDomain(flowCursor.getStringOrDefault("remark"));
        int index_isEnd = flowCursor.getColumnIndex("isEnd");
        if (index_isEnd != -1 && !flowCursor.isNull(index_isEnd)) {
            model.setStarred(flowCursor.getBoolean(index_isEnd));
        } else {
            // A missing or NULL isEnd reads as false.
            model.setStarred(false);
        }
    }

    @Override
    public final WebPageRecord newInstance() {
        // Empty record that loadFromCursor then fills.
        return new WebPageRecord();
    }
}
