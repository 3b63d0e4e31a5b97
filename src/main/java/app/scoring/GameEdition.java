/*
 * Names four game editions as plain constants carrying no data.
 */
package app.scoring;

public enum GameEdition {

	WWF_CLASSIC,
	WWF,
    WWF2,
    WWF_FACEBOOK

}
