/*
 * Serves audio files through Jetty's DefaultServlet by treating the request path as a MediaStore
 * audio row. The name NetUtils extracts from the path is parsed as the row id, and the row's DATA
 * column gives the file's path on disk. That file becomes the returned resource, and any failure
 * along the way leaves the result null.
 */
package com.galvivo.cast.dms;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

import app.common.AppContext;

import app.url.NetUtils;

import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.util.resource.Resource;

public class AudioResourceServlet extends DefaultServlet {

    @Override
    public Resource getResource(String pathInContext) {
        Log.i(AudioResourceServlet.class.getSimpleName() , "Path:"+pathInContext);
        Resource resource = null;
        try {
            String id =  NetUtils.getFileNameWithoutExtension(pathInContext);
            Log.i(AudioResourceServlet.class.getSimpleName() , "Id:"+id);
            // A name that is not a decimal long makes parseLong throw, and the catch below turns
            // that into a null resource.
            Uri contentUri = ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
            Cursor cursor = AppContext.context.getContentResolver()
                    .query(contentUri, null, null, null, null);
            cursor.moveToFirst();
            String realPath = cursor.getString(cursor.getColumnIndexOrThrow(
                    MediaStore.Audio.Media.DATA
            ));
            cursor.close();
            File file = new File(realPath);
            if (file.exists()){
                resource = Resource.newResource(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resource;
    }
}
