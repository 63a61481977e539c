/*
 * Reads a response from a card-number request and passes its card number to the detail presenter's
 * view. On a response that isn't ok it instead sets a fallback made from the constant prefix and
 * the suffix given at construction.
 */
package community.visitor.reservation;

import com.telvozo.common.entity.BaseResponse;
import com.telvozo.community.home.entity.QrCodeCarNumberResponse;

import io.reactivex.functions.Consumer;

public class QrCodeCardNumberConsumer implements Consumer<Object> {

    public final VisitorDetailPresenter presenter;
    public final String suffix;

    public QrCodeCardNumberConsumer(VisitorDetailPresenter presenter, String suffix) {
        this.presenter = presenter;
        this.suffix = suffix;
    }

    @Override
    public void accept(Object o) throws Exception {
        BaseResponse<QrCodeCarNumberResponse> response = (BaseResponse<QrCodeCarNumberResponse>) o;
        if (response.isOk()) {
            QrCodeCarNumberResponse params = response.getParams();
            String cardNumber = params.getCardNumber();
            presenter.recordView.setQrCodeCardNumber(cardNumber);
        } else {
            // The suffix is appended as text, so a suffix of "12" gives "30000012"; the same
            // fallback is used by QrCodeErrorConsumer.
            presenter.recordView.setQrCodeCardNumber("300000" + suffix);
        }
    }
}
