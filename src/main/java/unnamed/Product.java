package unnamed;

import java.util.Date;

/**
 * The licensed products and the data license4j checks a licence against.
 * The vendor's public keys are not part of these sources: they stay empty, so no licence validates through them.
 */
public enum Product {
	MYSURVEYAPPLICATION("MySurveyApplication"),
	MYSURVEYPROJECT("MySurveyProject"),
	MYSURVEYADMIN("MySurveyAdmin");

	public final String publicKey = "";
	public final String productId;
	public final String edition = "";
	public final String version = "";
	public final Date releaseDate = null;
	public final String internalString = "";
	public final String nameForValidation = "";
	public final String companyForValidation = "";

	Product(String productId) {
		this.productId = productId;
	}

	/** Base name of the licence file of this product. */
	public String getFileName() {
		return name().toLowerCase();
	}
}
