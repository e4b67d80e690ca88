package info.bks.menu.commerce;

/**
 * One list row: a title and the text shown beside it.
 */
public class RowItem {

	private String title;
	private String desc;

	/**
	 * Both fields are set only here; a row never changes after it is made.
	 */
	public RowItem(String title, String desc) {
		this.title = title;
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
