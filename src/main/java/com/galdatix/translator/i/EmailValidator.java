package com.galdatix.translator.i;

import android.util.Patterns;

public class EmailValidator {

    /**
     * False for "" and for anything that is not shaped like an e-mail address.
     */
    public static boolean isValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
