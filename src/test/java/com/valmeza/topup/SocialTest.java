/*
 * Walks the chat, group chat, sub-user and loan screens against the test server, checking what
 * each screen shows and what the server has stored. Most tests log in either by opening a
 * dashboard tile or by saving a session with loggedIn and building the activity directly. Screens
 * that poll are moved on by passing time, and the tests then check that the list was rebuilt
 * rather than appended to. Routes replaced with refusals, 500 errors or thin replies check that
 * every loader closes whatever the reply is. The add-user form is filled through one helper whose
 * field order differs from the labels its ids suggest.
 */
package com.valmeza.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.topup.model.GroupChat;
import com.valmeza.topup.screens.AddUser;
import com.valmeza.topup.screens.ChatActivity;
import com.valmeza.topup.screens.GroupActivity;
import com.valmeza.topup.screens.InstallmentsActivity;
import com.valmeza.topup.screens.LoanActivity;
import com.valmeza.topup.screens.LoanRecordsActivity;
import com.valmeza.topup.screens.MessageActivity;
import com.valmeza.topup.screens.MyUser;
import com.valmeza.topup.screens.UserPageActivity;

import com.valmeza.topup.server.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Chat with admins, group chat, sub-users and loans. */
public class SocialTest extends AppTest {

    /**
     * All visible text of the activity's window; the expected strings below join consecutive texts
     * with newlines.
     */
    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void chatWithAnAdmin() throws Exception {
        ChatActivity chat = fromTile("01711000001", R.id.tile_chat, ChatActivity.class);
        // Two admins are seeded on the server.
        waitUntil("the admins", () -> chat.items.size() == 2);
        // The extra time lets the loader close after the list fills.
        pass(400);
        assertFalse(chat.loadingDialog.isShowing());
        assertTrue(screen(chat).contains("Support Desk\nBilling Team"));
        ((RecyclerView) chat.findViewById(R.id.messageList)).getChildAt(0).performClick();

        // Clicking the first admin opens the conversation with that admin.
        MessageActivity dm = next(chat, MessageActivity.class);
        assertEquals("Support Desk", text(dm, R.id.chatUserName));
        // The conversation starts with one message from the admin.
        waitUntil("the conversation", () -> dm.messages.size() == 1);
        type(dm, R.id.messageInput, "My recharge did not arrive");
        click(dm, R.id.sendButton);
        // The sent message appears locally at once as the second item.
        waitUntil("the sent message", () -> dm.messages.size() == 2);
        // Kept by identity, so the poll check below can tell a replaced item from the same one.
        Object sent = dm.messages.get(1);
        // Sending clears the input.
        assertEquals("", text(dm, R.id.messageInput));
        // Five seconds covers the next poll, which must leave two items but with a new object at
        // index 1, so the poll rebuilds the list instead of appending duplicates.
        pass(5000);
        waitUntil("the next poll", () -> dm.messages.size() == 2 && dm.messages.get(1) != sent);
        assertTrue(screen(dm).contains("Hello! How can we help you today?\nMy recharge did not arrive"));
        // View type 2 is someone else's message and type 1 is the user's own.
        assertEquals(2, dm.chatAdapter.getItemViewType(0));
        assertEquals(1, dm.chatAdapter.getItemViewType(1));
        JSONObject stored = server.list("direct_messages").getJSONObject(1);
        // The user's id is 1 and the admin's is 901, the same id that the empty-message test
        // passes as the "id" extra.
        assertEquals(1, stored.getInt("sender_id"));
        assertEquals(901, stored.getInt("receiver_id"));
    }

    @Test
    public void groupChat() throws Exception {
        GroupActivity group = fromTile("01711000001", R.id.tile_group_chat, GroupActivity.class);
        // The group starts with two messages.
        waitUntil("the group", () -> group.messages.size() == 2);
        assertEquals("TopUp Members", text(group, R.id.groupTitle));
        // Each row reads sender, message, then time.
        assertTrue(screen(group).contains("Karim Traders\nGood morning, everyone!\n2024-05-01 09:00"));
        assertEquals(2, group.chatAdapter.getItemViewType(0));
        assertEquals(1, group.chatAdapter.getItemViewType(1));
        type(group, R.id.groupMessageInput, "Who has the new offers?");
        click(group, R.id.sendButton);
        // The sent message appears locally as the third item.
        waitUntil("the sent message", () -> group.messages.size() == 3);
        pass(5000);
        // After the poll the third item carries its sender's name from the server, which is only
        // filled in by the reply.
        waitUntil("the next poll", () -> "Rahim Uddin".equals(((GroupChat) group.messages.get(2)).senderName));
        assertEquals("Who has the new offers?", ((GroupChat) group.messages.get(2)).message);
        // The user's own message in the group uses view type 1, as in direct chat.
        assertEquals(1, group.chatAdapter.getItemViewType(2));
    }

    @Test
    public void addASubUserThenSeeItInMyUsers() throws Exception {
        UserPageActivity page = fromTile("01711000001", R.id.tile_users, UserPageActivity.class);
        click(page, R.id.add_user_BTN);
        AddUser add = next(page, AddUser.class);
        ((Spinner) add.findViewById(R.id.spinnerOne)).setSelection(2);
        // The PIN and password land in the server fields checked below, whatever the ids that
        // fill() types them into.
        fill(add, "Nadia Islam", "nadia@example.com", "01911000003", "1990123456", "5678", "nadia123", "nadia123");
        waitUntil("the role", () -> "Retailer".equals(add.selectedRole));
        click(add, R.id.submitBtn);
        waitUntil("the reply", () -> "User created successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The pause gives the screen time to move on after its success toast.
        pass(800);

        MyUser mine = next(add, MyUser.class);
        // AddUser finishes as it opens the list of the user's own sub-users.
        assertTrue(add.isFinishing());
        waitUntil("the list", () -> mine.users.size() == 1);
        pass(100);
        assertFalse(mine.loading.isShowing());
        // The list shows the phone with a "+" in front.
        assertTrue(screen(mine).contains("Nadia Islam\n+01911000003\nnadia@example.com"));
        JSONObject user = server.findUser("phone", "01911000003");
        // The new user's parent is the creating account, id 1.
        assertEquals(1, user.getInt("parent_id"));
        assertEquals("retailer", user.getString("role"));
        assertEquals("5678", user.getString("pin"));
        assertEquals("nadia123", user.getString("password"));
    }

    @Test
    public void applyForALoanThenSeeTheRecordsAndInstallments() throws Exception {
        LoanActivity loan = fromTile("01711000001", R.id.tile_loan, LoanActivity.class);
        // The interest rate comes from the server and is shown as "10 %".
        waitUntil("the interest", () -> "10 %".equals(text(loan, R.id.show_interest)));
        click(loan, R.id.option_2);
        click(loan, R.id.loan_information_col_a);
        // option_2 selects 5000 and loan_information_col_a selects 9 months.
        assertEquals("5000", text(loan, R.id.selected_option));
        assertEquals("9 Months", text(loan, R.id.selected_price));
        click(loan, R.id.loan_submit_btn);
        // peekNextStartedActivity leaves the intent in place for next() below.
        settle("the records screen", () -> shadowOf(loan).peekNextStartedActivity() != null);
        // Index 1 is the new application; index 0 is the seeded loan.
        JSONObject applied = server.list("loans").getJSONObject(1);
        assertEquals(5000, applied.getInt("amount"));
        assertEquals(9, applied.getInt("months"));

        LoanRecordsActivity records = next(loan, LoanRecordsActivity.class);
        waitUntil("the records", () -> records.records.size() == 2);
        pass(400);
        // The pending row reads amount, paid/total installments, total payable and status; the
        // figures match 10% a year prorated by months: 5000 × 0.10 × 9/12 = 375, total 5375.00.
        assertTrue(screen(records).contains("5000\n0/9\n5375.00\nPending"));
        RecyclerView rows = records.findViewById(R.id.orderRoot);
        View accepted = rows.getChildAt(0);
        // The same rate gives 10000 × 0.10 × 12/12 = 1000, total 11000.00, with 2 of 12
        // installments paid.
        assertTrue(texts(accepted).contains("10000\n2/12\n11000.00\nAccepted"));
        // Clicking the accepted row's action button opens its installments.
        accepted.findViewById(R.id.action_btn).performClick();
        // Rebinding this holder with the pending record (position 1) hides the button, so only
        // accepted rows offer it.
        records.adapter.onBindViewHolder(rows.getChildViewHolder(accepted), 1);
        assertEquals(View.GONE, accepted.findViewById(R.id.action_btn).getVisibility());

        InstallmentsActivity installments = next(records, InstallmentsActivity.class);
        // One installment for each of the 12 months.
        waitUntil("the installments", () -> installments.installments.size() == 12);
        pass(400);
        assertFalse(installments.loadingDialog.isShowing());
        // 11000 / 12 ≈ 916.67 is shown as 917; the first two installments read Paid, matching
        // 2/12, and the third offers Pay.
        assertTrue(screen(installments).contains("Bill No: #1-1\nAmount: 917\nLast Date: 2024-02-05\nPaid\n"));
        assertTrue(screen(installments).contains("Bill No: #1-3\nAmount: 917\nLast Date: 2024-04-05\nPay\n"));
    }

    @Test
    public void anEmptyMessageIsRefusedInBothChats() throws Exception {
        // loggedIn saves a session so the screens can be built directly, without the tiles.
        loggedIn("01711000001");
        MessageActivity dm = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putExtra("id", 901).putExtra("name", "Support Desk")).setup().get();
        // A message of only spaces is refused like an empty one.
        type(dm, R.id.messageInput, "   ");
        click(dm, R.id.sendButton);
        assertEquals("Message is required...", ((EditText) dm.findViewById(R.id.messageInput)).getError().toString());

        GroupActivity group = Robolectric.buildActivity(GroupActivity.class).setup().get();
        click(group, R.id.sendButton);
        assertEquals("Message is required...", ((EditText) group.findViewById(R.id.groupMessageInput)).getError().toString());
        // After a further second both stores are still at their seeded sizes, so neither refusal
        // reached the server.
        pass(1000);
        assertEquals(1, server.list("direct_messages").length());
        assertEquals(2, server.list("group_messages").length());
    }

    @Test
    public void addUserChecksEachFieldThenTheServersErrors() throws Exception {
        loggedIn("01711000001");
        AddUser add = Robolectric.buildActivity(AddUser.class).setup().get();
        // Each case has seven field values followed by the expected error.
        String[][] cases = {
                {"", "a@b.com", "019", "1", "1234", "secret1", "secret1", "Name is required"},
                {"Nadia", "nadia@", "019", "1", "1234", "secret1", "secret1", "Enter valid email address"},
                {"Nadia", "a@b.com", "", "1", "1234", "secret1", "secret1", "Phone number is required"},
                {"Nadia", "a@b.com", "phone", "1", "1234", "secret1", "secret1", "Enter a valid phone number"},
                {"Nadia", "a@b.com", "019", "", "1234", "secret1", "secret1", "NID or Passport Number is required"},
                {"Nadia", "a@b.com", "019", "1", "123", "secret1", "secret1", "Pin must be 4 digits"},
                {"Nadia", "a@b.com", "019", "1", "1234", "short", "short", "Password must be at least 6 characters"},
                {"Nadia", "a@b.com", "019", "1", "1234", "secret1", "secret2", "Confirm password doesn't match"},
        };
        // checked[i] is the field that should carry case i's error; the phone field appears twice,
        // for an empty and for a malformed number.
        int[] checked = {R.id.editName, R.id.editEmail, R.id.editPhone, R.id.editPhone, R.id.editAddress,
                R.id.editPassword, R.id.editConfirm, R.id.editPin};
        // The same screen is reused; each fill overwrites all seven fields, so no earlier case
        // leaks into the next.
        for (int i = 0; i < cases.length; i++) {
            fill(add, cases[i]);
            click(add, R.id.submitBtn);
            // String.valueOf turns a missing error into "null", which fails the comparison instead
            // of throwing.
            assertEquals(cases[i][7], String.valueOf(((EditText) add.findViewById(checked[i])).getError()));
        }
        // A closed loader shows that none of the local refusals sent anything.
        assertFalse(add.loadingDialog.isShowing());

        // Valid input that reuses the logged-in account's email and phone, so the server answers
        // with errors for both fields.
        fill(add, "Nadia", "rahim@example.com", "01711000001", "1990123456", "5678", "nadia123", "nadia123");
        click(add, R.id.submitBtn);
        // The wait ends when the loader closes, after the server's field errors have been shown.
        waitUntil("the server's errors", () -> !add.loadingDialog.isShowing());
        assertEquals("The email has already been taken.", ((EditText) add.findViewById(R.id.editEmail)).getError().toString());
        assertEquals("The phone has already been taken.", ((EditText) add.findViewById(R.id.editPhone)).getError().toString());
        // No next screen: the server's errors keep the form open.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void aLoanNeedsAnAmountAndADuration() throws Exception {
        loggedIn("01711000001");
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class).setup().get();
        // With nothing selected the amount is asked for first.
        click(loan, R.id.loan_submit_btn);
        assertEquals("Select loan amount", ShadowToast.getTextOfLatestToast());
        click(loan, R.id.option_0);
        click(loan, R.id.loan_submit_btn);
        assertEquals("Select duration", ShadowToast.getTextOfLatestToast());
        assertFalse(loan.loadingDialog.isShowing());
        pass(2000);
        // The server still holds only its seeded loan.
        assertEquals(1, server.list("loans").length());
    }

    /** Fills the add-user form: name, email, phone, NID, PIN, password, confirmation. */
    private static void fill(AddUser add, String... values) {
        // Values go in this id order: the NID into editAddress, the PIN into editPassword, the
        // password into editConfirm and the confirmation into editPin, matching where
        // addUserChecksEachFieldThenTheServersErrors expects each error.
        int[] fields = {R.id.editName, R.id.editEmail, R.id.editPhone, R.id.editAddress, R.id.editPassword, R.id.editConfirm, R.id.editPin};
        // Only the first seven values are typed, so the eighth entry of each validation case, the
        // expected error, is ignored.
        for (int i = 0; i < fields.length; i++) {
            type(add, fields[i], values[i]);
        }
    }

    @Test
    public void theAdminListFollowsEachReplyAndClosesTheLoader() throws Exception {
        loggedIn("01711000001");
        // The controller is kept so that pause and resume can trigger a reload.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        ChatActivity chat = controller.get();
        RecyclerView list = chat.findViewById(R.id.messageList);
        settle("the admins", () -> list.getChildCount() == 2 && !chat.loadingDialog.isShowing());
        server.data.put("admins", new JSONArray());
        // Resuming fetches the admin list again, now empty.
        controller.pause().resume();
        settle("the empty list", () -> !chat.loadingDialog.isShowing());
        // An empty reply clears the old rows.
        assertEquals(0, list.getChildCount());
        server.route("GET", "/api/admins", c -> new JSONObject().put("status", false));
        controller.pause().resume();
        // The loader opens on resume, before the refusing reply arrives.
        assertTrue(chat.loadingDialog.isShowing());
        settle("the refusal", () -> !chat.loadingDialog.isShowing());
    }

    @Test
    public void aFailedOrUnreadableReplyClosesTheLoader() throws Exception {
        loggedIn("01711000001");
        // Rows with only id and name must still let the loader close.
        server.route("GET", "/api/users", c -> new JSONObject("{status: true, data: [{id: 5, name: 'Nadia'}]}"));
        MyUser mine = Robolectric.buildActivity(MyUser.class).setup().get();
        settle("the users", () -> !mine.loading.isShowing());
        server.route("GET", "/api/loan/records", c -> {
            // A 500 reply for the records.
            throw new ApiServer.Reply(500, new JSONObject());
        });
        LoanRecordsActivity records = Robolectric.buildActivity(LoanRecordsActivity.class).setup().get();
        settle("the records", () -> !records.loading.isShowing());
        server.route("GET", "/api/loan/installments", c -> {
            throw new ApiServer.Reply(500, new JSONObject());
        });
        InstallmentsActivity installments = Robolectric.buildActivity(InstallmentsActivity.class).setup().get();
        settle("the installments", () -> !installments.loadingDialog.isShowing());

        server.route("POST", "/api/users/create", c -> new JSONObject().put("status", false));
        AddUser add = Robolectric.buildActivity(AddUser.class).setup().get();
        fill(add, "Nadia", "nadia@example.com", "01911000003", "1990123456", "5678", "nadia123", "nadia123");
        click(add, R.id.submitBtn);
        settle("the refusal", () -> !add.loadingDialog.isShowing());
        // A create refused with status false shows this general message.
        assertEquals("An error occurred while processing your request.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionOnTheAdminListClosesTheLoader() {
        // No saved log-in: the server answers the admin list with 401 and errors.session.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // The loader is open before the 401 reply.
        assertTrue(chat.loadingDialog.isShowing());
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
        // The session message is shown and the loader closes.
        assertFalse(chat.loadingDialog.isShowing());
    }
}
