// Stands in for the Weibo API client's exception, carrying the server's error code.
package weibo4j.model;

/**
 * Keeps only the status code.
 */
public class WeiboException extends Exception {
	private int statusCode;

	public WeiboException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
