// Stand-in for the Google data-transport runtime's uploader (datatransport, not on the class path): the type the in-tree code names.
package upload;

public class Uploader {
}
