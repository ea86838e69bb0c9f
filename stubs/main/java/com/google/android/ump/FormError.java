// Stand-in for the UMP SDK's FormError: the error a consent form or consent update reports.
package com.google.android.ump;

public class FormError {
}
