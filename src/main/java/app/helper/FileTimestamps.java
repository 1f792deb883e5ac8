/*
 * Finds the newest modification time in a file or directory tree by walking it depth first with a
 * running maximum of lastModified values; a null or missing root gives 0.
 */
package app.helper;

import java.io.File;

public class FileTimestamps {
	   private static final int maxRecursionDepth = 50;

	    public static long getLastModified(File file) {
	        if (file == null || !file.exists()) {
	            return 0;
	        }
	        long lastModified = file.lastModified();
	        return lastModifiedRecursive(file, lastModified, 0);
	    }

	    private static long lastModifiedRecursive(File file, long lastModified, int depth) {
	        if (file == null || !file.exists()) {
	            return lastModified;
	        }
	        lastModified = Math.max(lastModified, file.lastModified());

	        // Depth is raised before the check, so the root counts as level 1; a node 49 levels
	        // below it still counts, but its children are never listed.
	        if (++depth >= maxRecursionDepth) {
	            return lastModified;
	        }

	        if (file.isDirectory()) {
	            File[] listFiles = file.listFiles();
	            if (listFiles != null) {
	                for (File child : listFiles) {
	                    // go recursive
	                    lastModified = Math.max(lastModified, lastModifiedRecursive(child, lastModified, depth));
	                }
	            }
	        }

	        return lastModified;
	    }
}
