package android.market;

import android.os.IInterface;

/**
 * Interface of the Android Market licensing service.
 */
public interface ILicensingService extends IInterface {
}
