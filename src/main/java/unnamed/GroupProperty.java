package unnamed;

/** The attributes of a mission group: how many campaigns it holds, and their list. */
public enum GroupProperty implements AttributeKey {
	NUM_CAMPAIGNS,
	CAMPAIGN_LIST
}
