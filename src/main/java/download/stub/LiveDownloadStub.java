/*
 * Declares an empty public class with no fields or methods.
 */
package download.stub;

public class LiveDownloadStub {
}
