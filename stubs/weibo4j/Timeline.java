// Stands in for the Weibo API client's timeline calls, served from the local store (Server).
package weibo4j;

import com.weibo.net.Weibo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import weibo4j.model.Paging;
import weibo4j.model.Status;
import weibo4j.model.StatusWapper;
import weibo4j.model.WeiboException;

public class Timeline {

	/** One page of uid's statuses, newest first; base_app and feature are not used locally. */
	public StatusWapper getUserTimelineByUid(String uid, Paging page, int base_app, int feature) throws WeiboException {
		Server.check();
		List<Status> list = new ArrayList<Status>();
		for (Status status : Server.STATUSES) {
			if (status.getUser().getId().equals(uid)) {
				list.add(status);
			}
		}
		int from = Math.min((page.getPage() - 1) * page.getCount(), list.size());
		return new StatusWapper(new ArrayList<Status>(list.subList(from, Math.min(from + page.getCount(), list.size()))));
	}

	/** The signed-in account reposts status id with the given text; is_comment is not used locally. */
	public Status Repost(String id, String status, int is_comment) throws WeiboException {
		Server.check();
		for (Status target : Server.STATUSES) {
			if (target.getId().equals(id)) {
				Status repost = new Status(String.valueOf(Server.NEXT_ID.getAndIncrement()), status, new Date(),
						Server.USERS.get(Weibo.UID), target, "", "", "");
				Server.STATUSES.add(0, repost);
				return repost;
			}
		}
		throw new WeiboException("target weibo does not exist", 20101);
	}
}
