/*
 * Stand-in for the app's native-lib (its JNI string library is not in the first commit).
 * Each function answers in the original's shape, parts joined by ':', but carries no address:
 * the first two parts are "-" and the last is the endpoint's path on the stand-in server.
 * Base.decode("-", "-") gives the server address from the setting topup.api.
 */
#include <jni.h>

#define URL(cls, name, value) \
    JNIEXPORT jstring JNICALL Java_com_valmeza_topup_##cls##_##name(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, value); }

URL(SplashActivity, splashData, "-:-:/api/splash")
URL(SplashActivity, keys, "-:-")
URL(MainActivity, extras, "-:-:/api/extras")
URL(MainActivity, token, "-:-:/api/fcm-token")
URL(auth_LoginActivity, login, "-:-:/api/login")
URL(auth_PInActivity, getPin, "-:-:/api/pin")
URL(auth_PInActivity, accountInfo, "-:-:/api/account")
URL(auth_PInActivity, icon, "-:-")
URL(auth_PinInputActivity, register, "-:-:/api/register")
URL(auth_ForgotActivity, send, "-:-:/api/password/otp")
URL(auth_ChangePasswordActivity, newPassword, "-:-:/api/password/reset")
URL(drive_Robi, loadPackages, "-:-:/api/packages?operator=robi")
URL(drive_Grammen, loadPackages, "-:-:/api/packages?operator=grameenphone")
URL(drive_Banglalink, loadPackages, "-:-:/api/packages?operator=banglalink")
URL(drive_Airtel, loadPackages, "-:-:/api/packages?operator=airtel")
URL(extras_DrivePurchase, data, "-:-:/api/balance")
URL(extras_DrivePurchase, drivePurchase, "-:-:/api/packages/purchase")
URL(addmoney_AddMoney, mobileGateways, "-:-:/api/mobile-gateways")
URL(addmoney_AddmoneyActivity, mBankAddMoneyRequest, "-:-:/api/add-money")
URL(addmoney_ManualAddMoney, bankGateways, "-:-:/api/bank-gateways")
URL(addmoney_AutoAddMoney, getKey, "-:-:/api/autopay/key")
URL(addmoney_AutoAddMoney, autoAddMoney, "-:-:/api/autopay/record")
URL(screens_Recharge, rechargeRequest, "-:-:/api/recharge")
URL(screens_GlobalRecharge, loadRecharges, "-:-:/api/global/operators")
URL(screens_GlobalRecharge, globalTopupRequest, "-:-:/api/global/recharge")
URL(screens_BankTransfer, loadBanks, "-:-:/api/banks")
URL(screens_BankTransfer, bankTransfer, "-:-:/api/bank-transfer")
URL(screens_PayBill, billing, "-:-:/api/billers")
URL(screens_PayBill, billPay, "-:-:/api/bill-pay")
URL(screens_MobileBanking, mBankTransfer, "-:-:/api/mobile-banking/transfer")
URL(screens_SendMoney, sendMoney, "-:-:/api/send-money")
URL(screens_RemittanceActivity, loadRemittance, "-:-:/api/remittance/banks")
URL(screens_RemittanceActivity, sendRemittance, "-:-:/api/remittance")
URL(screens_History, histories, "-:-:/api/history")
URL(screens_Profile, loadProfile, "-:-:/api/profile")
URL(screens_Profile, updateData, "-:-:/api/profile/update")
URL(screens_Profile, changePin, "-:-:/api/profile/pin")
URL(screens_Profile, changePassword, "-:-:/api/profile/password")
URL(screens_CompanyActivity, aboutCompany, "-:-:/api/company")
URL(screens_Complain, getSupport, "-:-:/api/support")
URL(screens_ChatActivity, admins, "-:-:/api/admins")
URL(screens_MessageActivity, getAllMessages, "-:-:/api/messages")
URL(screens_MessageActivity, sendMessage, "-:-:/api/messages/send")
URL(screens_GroupActivity, getGroupMessages, "-:-:/api/group/messages")
URL(screens_GroupActivity, sendMessage, "-:-:/api/group/send")
URL(screens_MyUser, myUsers, "-:-:/api/users")
URL(screens_AddUser, createAccountTwo, "-:-:/api/users/create")
URL(screens_LoanActivity, basic, "-:-:/api/loan/basic")
URL(screens_LoanActivity, loanApplication, "-:-:/api/loan/apply")
URL(screens_LoanRecordsActivity, getAllRecords, "-:-:/api/loan/records")
URL(screens_InstallmentsActivity, totalInstallments, "-:-:/api/loan/installments")
