// Stands in for the Weibo API client's paging: a page number (from 1) and a page size.
package weibo4j.model;

public class Paging {
	private int page;
	private int count = 20;

	public Paging(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}

	public int getCount() {
		return count;
	}
}
