/*
 * Static factory that returns a MemoryCache, or a KeyConfig built from the given Context, both
 * typed as Cache2.
 */
package app.cache;

import android.content.Context;

public class CacheFactory {
//    生成自定义对象
    public static Cache2 createMemoryCache(){
        return new MemoryCache();
    }
    public static Cache2 createDiskCache(Context context){
        return new KeyConfig(context);
    }
}
