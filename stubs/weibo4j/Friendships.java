// Stands in for the Weibo API client's friendship calls, served from the local store (Server).
package weibo4j;

import com.weibo.net.Weibo;

import weibo4j.model.WeiboException;

public class Friendships {

	/** True when source follows target. */
	public boolean isFriend(String source, String target) throws WeiboException {
		Server.check();
		return Server.FOLLOWS.contains(source + ">" + target);
	}

	/** The signed-in account follows uid. */
	public void createFriendshipsById(String uid) throws WeiboException {
		Server.check();
		Server.FOLLOWS.add(Weibo.UID + ">" + uid);
	}

	/** The signed-in account stops following uid. */
	public void destroyFriendshipsDestroyById(String uid) throws WeiboException {
		Server.check();
		Server.FOLLOWS.remove(Weibo.UID + ">" + uid);
	}
}
