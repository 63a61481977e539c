/*
 * Reacts to each emitted value by casting it to boolean: true launches the system contact picker
 * from the presenter's view activity, false shows a toast about the contacts permission.
 */
package community.visitor.reservation;

import android.content.Intent;
import android.provider.ContactsContract;

import com.telvozo.community.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ContactsPickObserver implements Observer<Object> {

    public final VisitorReservePresenter presenter;

    public ContactsPickObserver(VisitorReservePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        // The cast throws ClassCastException if the value is not a Boolean; the picked contact
        // comes back through the activity's onActivityResult under request code 2001.
        if ((boolean) o) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            presenter.recordView.getActivity().startActivityForResult(intent, 2001);
        } else {
            presenter.recordView.showToast(R.string.phone_contacts_permission_tips);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
