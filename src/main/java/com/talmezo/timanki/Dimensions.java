package com.talmezo.timanki;

/**
 * Kuvan koko (leveys ja korkeus). Päivittyvien arvojen käyttöä varten.
 */
public class Dimensions {
	/**
	 * Mutable and shared by reference; 0 in either side means natural size.
	 */
	int width = 0;
	int height = 0;
}
