package unnamed;

/** Opens the support web page in the browser when its link is clicked, like the project link. */
class SupportLinkListener extends ProjectLinkListener {

	SupportLinkListener(ReleaseInfoDialog owner, String link) {
		super(owner, link);
	}
}
