/*
 * Ignores the value it receives and sets the same "300000"-plus-suffix fallback card number on the
 * view that QrCodeCardNumberConsumer uses for a response that isn't ok.
 */
package community.visitor.reservation;

import io.reactivex.functions.Consumer;

public class QrCodeErrorConsumer implements Consumer<Object> {

    public final VisitorDetailPresenter presenter;
    public final String suffix;

    public QrCodeErrorConsumer(VisitorDetailPresenter presenter, String suffix) {
        this.presenter = presenter;
        this.suffix = suffix;
    }

    @Override
    public void accept(Object o) throws Exception {
        presenter.recordView.setQrCodeCardNumber("300000" + suffix);

    }
}
