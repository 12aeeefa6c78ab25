package com.teldalin.android.utils;

/**
 * Glucose ranges below are in mmol. The defaults, 4 and 12, lie inside the allowed range of 1 to
 * 40.
 */
public class Constants {
    public static final String MIME_APPLICATION_JSON = "application/json";

    // Number of characters required for a password
    public static final int MIN_PASSWORD_LENGTH = 6;

    public static final String SHINOBI = "g5W9dF/iuJzED7/MjAxNDA5MDVyYXkuYnJpdHRvbkBtdWJhbG9vLmNvbQ==8fDtgfq3I4RQl1/7Phdicw6n5rpMmsJcVKVlZqJwTTx8hRptnB/zcSwrli94qtll881+zLfIERploawK7B50H9+8KGzObhysuK7JChX/OKEZfe58+DGCSXJulEeU/PSpGynAS4y5XHwrJwtkNeF9t9PhXpN8=BQxSUisl3BaWf/7myRmmlIjRnMU2cA7q+/03ZX9wdj30RzapYANf51ee3Pi8m2rVW6aD7t6Hi4Qy5vv9xpaQYXF5T7XzsafhzS3hbBokp36BoJZg8IrceBj742nQajYyV7trx5GIw9jy/V6r0bvctKYwTim7Kzq+YPWGMtqtQoU=PFJTQUtleVZhbHVlPjxNb2R1bHVzPnh6YlRrc2dYWWJvQUh5VGR6dkNzQXUrUVAxQnM5b2VrZUxxZVdacnRFbUx3OHZlWStBK3pteXg4NGpJbFkzT2hGdlNYbHZDSjlKVGZQTTF4S2ZweWZBVXBGeXgxRnVBMThOcDNETUxXR1JJbTJ6WXA3a1YyMEdYZGU3RnJyTHZjdGhIbW1BZ21PTTdwMFBsNWlSKzNVMDg5M1N4b2hCZlJ5RHdEeE9vdDNlMD08L01vZHVsdXM+PEV4cG9uZW50PkFRQUI8L0V4cG9uZW50PjwvUlNBS2V5VmFsdWU+";

    public static final String AUTH_USERNAME = "YOUR_AUTH_USERNAME";
    public static final String AUTH_PASSWORD = "YOUR_AUTH_PASSWORD";
    public static final String PASSWORD_PEPPER = "salt";
    /**
     * Format string where %s takes the Facebook user id. type=large asks for the large picture.
     */
    public static final String FACEBOOK_IMAGE_URL = "https://graph.facebook.com/%s/picture?type=large";

    // The lowest number of mmol before a reading is considered hypoglycemic for a new user.
    public static final int DEFAULT_LOWER_HYPO_HYPER_RANGE = 4;

    // The highest number of mmol before a reading is considered hyperglycemia.
    public static final int DEFAULT_HIGHER_HYPO_HYPER_RANGE = 12;

    // The lowest value that the lower hypo hyper range can be set to
    public static final int MIN_HYPO_HYPER_RANGE = 1;

    // The highest value that the higher hypo hyper range can be set to
    public static final int MAX_HYPO_HYPER_RANGE = 40;
}
