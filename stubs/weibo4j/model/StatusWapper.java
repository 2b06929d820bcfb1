// Stands in for the Weibo API client's page of statuses.
package weibo4j.model;

import java.util.List;

/**
 * Holds only the status list.
 */
public class StatusWapper {
	private List<Status> statuses;

	public StatusWapper(List<Status> statuses) {
		this.statuses = statuses;
	}

	public List<Status> getStatuses() {
		return statuses;
	}
}
