/*
 * Keeps an enterprise's department and member directory for bound clients, loaded through a chain
 * of network calls and a local encrypted cache. onStartCommand requests the enterprise info and
 * stores it in SdkConfig. checkVersion then compares the server's directory version with the
 * version recorded in MMKV: a match reads the encrypted file named by the enterprise id, and a
 * mismatch downloads fresh encrypted data with its secret. Either way initData decrypts and parses
 * on a new thread, records the version, and initDepartment links departments and members into the
 * volatile lists before an EnterpriseListStatusEvent is posted. A RefreshEvent clears the lists
 * and reruns the chain from checkVersion.
 */
package com.elsavia.meetingrecordmodule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.elsavia.basemodule.holder.RefreshEvent;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.EnterpriseListStatusEvent;
import com.elsavia.meetingrecordmodule.common.ApiClient;
import com.elsavia.meetingrecordmodule.common.AesUtil;
import com.elsavia.meetingrecordmodule.common.PrefKeys;
import com.elsavia.meetingrecordmodule.api.MeetingApi;
import com.elsavia.meetingrecordmodule.entity.EnterpriseFileEntity;
import com.elsavia.meetingrecordmodule.entity.response.BaseResponse;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;
import com.elsavia.meetingrecordmodule.entity.response.EnterpriseEntity;
import com.elsavia.meetingrecordmodule.entity.response.SecretEntity;
import com.elsavia.meetingrecordmodule.entity.response.VersionEntity;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactService extends Service {

    private static final String TAG = ContactService.class.getSimpleName();

    /**
     * Written from network and worker threads and read by clients; volatile so a reader sees the
     * newest list reference. Each holds the linked entities after initDepartment, or an empty list
     * before the first load or after a RefreshEvent.
     */
    private volatile List<DeptItemEntity> departmentList = new ArrayList<>();
    private volatile List<DeptItemEntity> memberList = new ArrayList<>();
    /**
     * Selection and snapshot lists are only held for clients; no loading path reads them. Each
     * setter clears and refills the same list object, so a reference taken earlier from a getter
     * shows the new contents.
     */
    private ArrayList<DeptItemEntity> selectedDepartments = new ArrayList<>();

    private List<DeptItemEntity> departmentSnapshot = new ArrayList<>();
    private List<DeptItemEntity> memberSnapshot = new ArrayList<>();

    private List<DeptItemEntity> selectedMembers = new ArrayList<>();

    private ServiceBinder binder = new ServiceBinder();
    /**
     * Member whose accountId matched SdkConfig.ACCOUNT_ID in a load; null until one matches, and
     * kept from an earlier load if a later member list has no match.
     */
    private DeptItemEntity selfMember;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "onBind");
        // Both onBind and onStartCommand may be the first entry point, so each registers; the
        // isRegistered check is needed because registering the same subscriber twice makes
        // EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only a started service loads the directory; binding alone registers for RefreshEvent but
        // fetches nothing.
        loadEnterpriseInfo();
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        // Unregisters so EventBus no longer holds or calls this destroyed service.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on a background thread. The cached lists are replaced by empty ones first, then
     * checkVersion reloads them from file or server.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(RefreshEvent event) {
        // Until initDepartment runs, or for good if SdkConfig.enterpriseId is empty, the getters
        // return these empty lists.
        this.departmentList = new ArrayList<>();
        this.memberList = new ArrayList<>();
        checkVersion();
    }

    /**
     * Returned from onBind so a client in the same process can call this service's public methods
     * directly.
     */
    public class ServiceBinder extends Binder {
        public ContactService getService() {
            return ContactService.this;
        }
    }

    private void loadEnterpriseInfo() {
        // The request runs on an io thread and onNext on the main thread, so checkVersion below
        // starts from the main thread. Errors are ignored, leaving SdkConfig and the lists
        // unchanged.
        ApiClient.getInstance().createService(MeetingApi.class).getEnterpriseInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        BaseResponse<EnterpriseInfoBean> data = (BaseResponse<EnterpriseInfoBean>) o;
                        if (data != null) {
                            // Only a response whose retcode equals this constant and carries a biz
                            // body updates SdkConfig; anything else ends the chain here.
                            if ("000000".equals(data.getRetcode())) {
                                EnterpriseInfoBean value = data.getBiz();
                                if(value != null) {
                                    // enterpriseId receives the enterprise id and enterpriseName the
                                    // enterprise name. Later calls read the id from here.
                                    SdkConfig.enterpriseId = value.getEnterpriseId();
                                    SdkConfig.enterpriseName = value.getEnterpriseName();
                                    SdkConfig.ACCOUNT_ID = value.getAccountId();
                                    // The camera flag needs both VIP flags true; isPaid follows
                                    // only the old flag.
                                    SdkConfig.isCameraOn = (value.isUnionVIP() && value.isOldUnionVIP());
                                    SdkConfig.isPaid = (value.isOldUnionVIP());
                                    // Called after SdkConfig.enterpriseId is set, since
                                    // checkVersion returns at once when it is empty.
                                    checkVersion();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void checkVersion() {
        if (TextUtils.isEmpty(SdkConfig.enterpriseId))
            return;
        // enterpriseId holds the enterprise id set in loadEnterpriseInfo and must parse as a
        // long.
        Long enterpriseId = Long.parseLong(SdkConfig.enterpriseId);
        ApiClient.getInstance().createService(MeetingApi.class).getEnterpriseBookVersion(enterpriseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        BaseResponse<VersionEntity> data = (BaseResponse<VersionEntity>) o;
                        if ("000000".equals(data.getRetcode())) {
                            // version stays empty when no record or no stored version exists.
                            // Example: stored "7" and server "7" reuse the local file; stored "7"
                            // and server "8", or no record at all, download again.
                            String version = "";
                            VersionEntity value = data.getBiz();
                            String id = String.valueOf(enterpriseId);
                            EnterpriseFileEntity fileEntity = findEnterpriseFile(id);
                            if (fileEntity != null && !TextUtils.isEmpty(fileEntity.getVersion())) {
                                version = fileEntity.getVersion();
                            }
                            if (version.equals(value.getVersion())) {
                                // loadEnterpriseList still falls back to a download when the file
                                // is missing or decrypts to nothing.
                                loadEnterpriseList(id);
                            } else {
                                fetchEnterpriseSecret();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void fetchEnterpriseSecret() {
        // Also skips the literal string "null", which Long.parseLong would reject.
        if (!TextUtils.isEmpty(SdkConfig.enterpriseId) && !"null".equals(SdkConfig.enterpriseId)) {
            Long enterpriseId = Long.parseLong(SdkConfig.enterpriseId);
            ApiClient.getInstance().createService(MeetingApi.class).getEnterpriseMemberBook(enterpriseId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Object>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            BaseResponse<SecretEntity> data = (BaseResponse<SecretEntity>) o;
                            if ("000000".equals(data.getRetcode())) {
                                SecretEntity value = data.getBiz();
                                // Both the encrypted data and its secret must be present;
                                // otherwise nothing is saved and the lists stay as they were.
                                if (value != null && !TextUtils.isEmpty(value.getData()) && !TextUtils.isEmpty(value.getSecret())) {
                                    EnterpriseFileEntity fileEntity = new EnterpriseFileEntity();
                                    fileEntity.setEnterpriseId(String.valueOf(enterpriseId));
                                    fileEntity.setSecret(value.getSecret());
                                    // The secret is stored first. saveEnterpriseFile merges
                                    // fields, so the version recorded earlier is kept until
                                    // initData writes the new one after a good decrypt; if
                                    // decryption fails the old version stays, and the next
                                    // checkVersion downloads again.
                                    saveEnterpriseFile(fileEntity);

                                    // SdkConfig.enterpriseId may have changed while the request
                                    // ran; data for another enterprise is still cached but not
                                    // loaded into the lists.
                                    if (String.valueOf(enterpriseId).equals(SdkConfig.enterpriseId)) {
                                        // false stops initData from calling this method again on a
                                        // failed decrypt, which would otherwise repeat the
                                        // download without end.
                                        initData(value.getData(), value.getSecret(), String.valueOf(enterpriseId), false);
                                    }
                                    // The file holds the still-encrypted text. It is written after
                                    // the decrypt thread starts, which does not read the file but
                                    // works on the string passed to it.
                                    saveDataToFile(getApplicationContext(), value.getData(), String.valueOf(enterpriseId));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Links each department to its child departments (parentId equal to its departmentId) and to
     * its members (same departmentId), then publishes copies of both inputs. Example: A (id 1,
     * parent "0"), B (id 2, parent 1) and member m in department 2 give A.departmentList [B],
     * B.parentName set to A's name, and B.memberList [m]. Each pass scans every department and
     * member, so the cost grows with departments times departments plus members.
     */
    private void initDepartment(List<DeptItemEntity> departments, List<DeptItemEntity> members) {
        Logger.error(TAG, "initDepartment begin " + departments.size() + " " + members.size());
        // An empty input list leaves the matching field as it was rather than replacing it with an
        // empty one.
        if (departments.size() > 0) {
            List<DeptItemEntity> departmentList;
            List<DeptItemEntity> memberList;
            for (DeptItemEntity department : departments) {
                departmentList = new ArrayList<>();
                memberList = new ArrayList<>();
                // A department whose parentId is "0" sets the enterprise name and maxMembers in
                // SdkConfig and, lacking a parent name, gets its own name as one.
                if ("0".equals(department.getParentId())) {
                    SdkConfig.enterpriseName = department.getDepartmentName();
                    SdkConfig.maxMembers = department.getMemberCount();
                    if (TextUtils.isEmpty(department.getParentName())) {
                        department.setParentName(department.getDepartmentName());
                    }
                }
                for (DeptItemEntity sDepartment : departments) {
                    if (sDepartment.getParentId().equals(department.getDepartmentId())) {
                        // An existing parentName is kept; only empty ones take the outer
                        // department's name.
                        if (TextUtils.isEmpty(sDepartment.getParentName())) {
                            sDepartment.setParentName(department.getDepartmentName());
                        }
                        departmentList.add(sDepartment);
                    }
                }
                department.setDepartmentList(departmentList);

                for (DeptItemEntity dMember : members) {
                    if (dMember.getDepartmentId().equals(department.getDepartmentId())) {
                        memberList.add(dMember);
                    }
                }
                Logger.error(TAG, ""+memberList.size());
                department.setMemberList(memberList);
                department.setEnterpriseId(SdkConfig.enterpriseId);
            }
            // Assigned only after every department is linked, as a new list object.
            this.departmentList = new ArrayList<>(departments);
        }

        if (members.size() > 0) {
            for (DeptItemEntity member : members) {
                member.setEnterpriseId(SdkConfig.enterpriseId);
                // enterpriseId is set on every member before this check, so an empty ACCOUNT_ID
                // only skips the self marking.
                if (TextUtils.isEmpty(SdkConfig.ACCOUNT_ID))
                    continue;
                // When several members match, each is marked self and the last one becomes
                // selfMember.
                if (SdkConfig.ACCOUNT_ID.equals(member.getAccountId())) {
                    member.setSelf(true);
                    selfMember = member;
                }
            }
            this.memberList = new ArrayList<>(members);
        }
        Logger.error(TAG, "initDepartment end");
    }

    /**
     * Callers receive the current list. A refresh and initDepartment replace it with a new list
     * and never change one handed out, so a reader on another thread sees it whole.
     */
    public synchronized List<DeptItemEntity> getDepartmentList() {
        return departmentList;
    }

    public synchronized List<DeptItemEntity> getMemberList() {
        return memberList;
    }

    private void saveDataToFile(Context context, String text, String name) {
        FileOutputStream out = null;
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE replaces any earlier file of this name in the app's internal storage,
            // so each enterprise id has one current encrypted copy.
            out = context.openFileOutput(name, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    // Closing the writer also flushes it and closes the wrapped stream.
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String loadDataFromFile(Context context, String fileName) {
        Logger.error(TAG, "loadDataFromFile--" + fileName);
        FileInputStream in = null;
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {
            in = context.openFileInput(fileName);
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            // readLine drops line breaks and the lines are joined without one, so the text
            // returned is the file with its newlines removed.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content.toString();
    }

    public void loadEnterpriseList(final String enterpriseId) {
        Logger.error(TAG, "loadEnterpriseList 1");
        if (TextUtils.isEmpty(enterpriseId))
            return;
        // An empty result, as when no file was saved yet, downloads instead of decrypting.
        String localContent = loadDataFromFile(getApplicationContext(), enterpriseId);
        if (TextUtils.isEmpty(localContent)) {
            fetchEnterpriseSecret();
            return;
        }
        Logger.error(TAG, "loadEnterpriseList 2  --" + enterpriseId);
        // secret stays empty when no record holds one; initData then falls back to a download if
        // decryption yields nothing.
        String secret = "";
        EnterpriseFileEntity fileEntity = findEnterpriseFile(enterpriseId);
        if (fileEntity != null) {
            if (!TextUtils.isEmpty(fileEntity.getSecret())) {
                secret = fileEntity.getSecret();
            }
        }
        initData(localContent, secret, enterpriseId);
        Logger.error(TAG, "loadEnterpriseList 3");
    }

    /**
     * Local-file path: a failed decrypt leads to one fresh download.
     */
    private void initData(String data, String secret, String enterpriseId) {
        initData(data, secret, enterpriseId, true);
    }

    private void initData(String data, String secret, String enterpriseId, final boolean refetchOnFailure) {
        Logger.error(TAG, "initData");
        // Decryption and parsing run on a new plain thread, so initDepartment and the EventBus
        // post happen off the main thread and the caller returns before the lists change.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String content = null;
                try {
                    // Any exception from decrypt is caught and treated like empty output.
                    content = AesUtil.decrypt(data, secret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the text decrypts but does not parse, nothing is saved and no download is
                // retried.
                if (!TextUtils.isEmpty(content)) {
                    Logger.error(TAG, "" + content);
                    EnterpriseEntity entity = JsonUtils.parseObject(content, EnterpriseEntity.class);
                    if (entity != null) {
                        EnterpriseFileEntity fileEntity = new EnterpriseFileEntity();
                        fileEntity.setEnterpriseId(enterpriseId);
                        // The version is recorded only here, after a successful decrypt and parse,
                        // so checkVersion treats the cache as current only when it was readable.
                        fileEntity.setVersion(entity.getVersion());
                        saveEnterpriseFile(fileEntity);

                        Logger.error(TAG, enterpriseId + "---" + SdkConfig.enterpriseId);
                        // Skips the lists if the service switched enterprises meanwhile; the
                        // version record above is still saved.
                        if (enterpriseId.equals(SdkConfig.enterpriseId)) {
                            initDepartment(entity.getDepartment(), entity.getMember());
                            // Posted after the lists are replaced, so a subscriber calling
                            // getDepartmentList sees the new data.
                            EventBus.getDefault().post(new EnterpriseListStatusEvent());
                        }
                    }
                } else if (refetchOnFailure) {
                    // Reached only from the local-file path; the download path passes false, so
                    // this happens at most once per load.
                    fetchEnterpriseSecret();
                }
            }
        });
        thread.start();
    }

    /**
     * All enterprise records live as one JSON array under PrefKeys.enterpriseContactInfoKey; this
     * reads the whole array, merges the given record and writes it back. Only non-empty fields
     * overwrite, so saving a secret keeps an earlier version. Example: stored {id 5, version 3,
     * secret s} plus {id 5, secret t} becomes {id 5, version 3, secret t}.
     */
    private void saveEnterpriseFile(EnterpriseFileEntity fileEntity) {
        if (fileEntity == null || TextUtils.isEmpty(fileEntity.getEnterpriseId())) {
            Logger.error(TAG, "fileEntity is null,or enterprise id is null,save failed!");
            return;
        }
        boolean existed = false;
        List<EnterpriseFileEntity> list = new ArrayList<>();
        List<EnterpriseFileEntity> fileEntities = loadEnterpriseFiles();
        if (fileEntities != null && fileEntities.size() > 0) {
            list.addAll(fileEntities);
            // The loaded entities are changed in place, so the updated match is written back with
            // the array; the first matching id wins.
            for (EnterpriseFileEntity entity : list) {
                if (fileEntity.getEnterpriseId().equals(entity.getEnterpriseId())) {
                    existed = true;
                    if (!TextUtils.isEmpty(fileEntity.getVersion())) {
                        entity.setVersion(fileEntity.getVersion());
                    }
                    if (!TextUtils.isEmpty(fileEntity.getSecret())) {
                        entity.setSecret(fileEntity.getSecret());
                    }
                    break;
                }
            }
        }
        if (!existed) {
            // A new id is appended with its fields as given, empty ones included.
            list.add(fileEntity);
        }
        String jsonStr = JsonUtils.toJson(list);
        MmkvStore.putString(PrefKeys.enterpriseContactInfoKey, jsonStr);
    }

    /**
     * Returns the first stored record with this id, or null when the id is empty, nothing is
     * stored, or no record matches.
     */
    private EnterpriseFileEntity findEnterpriseFile(String enterpriseId) {
        if (TextUtils.isEmpty(enterpriseId)) {
            return null;
        }
        EnterpriseFileEntity fileEntity = null;
        List<EnterpriseFileEntity> entityList = loadEnterpriseFiles();
        if (entityList != null && entityList.size() > 0) {
            for (EnterpriseFileEntity entity : entityList) {
                if (enterpriseId.equals(entity.getEnterpriseId())) {
                    fileEntity = entity;
                    break;
                }
            }
        }
        return fileEntity;
    }

    /**
     * Returns null rather than an empty list when no array is stored, so callers check for null.
     */
    private List<EnterpriseFileEntity> loadEnterpriseFiles() {
        List<EnterpriseFileEntity> fileEntityList = null;
        String fileContent = MmkvStore.getString(PrefKeys.enterpriseContactInfoKey, "");
        if (!TextUtils.isEmpty(fileContent)) {
            fileEntityList = JsonUtils.parseArray(fileContent, EnterpriseFileEntity.class);
        }
        return fileEntityList;
    }

    /**
     * Returns the held list itself, not a copy; changes made through it are seen by the service
     * and by every other holder.
     */
    public ArrayList<DeptItemEntity> getSelectedDepartments() {
        return selectedDepartments;
    }

    public void setSelectedDepartments(ArrayList<DeptItemEntity> selectedDepartments) {
        this.selectedDepartments.clear();
        this.selectedDepartments.addAll(selectedDepartments);
    }

    public List<DeptItemEntity> getDepartmentSnapshot() {
        return departmentSnapshot;
    }

    public void setDepartmentSnapshot(List<DeptItemEntity> departmentSnapshot) {
        this.departmentSnapshot.clear();
        this.departmentSnapshot.addAll(departmentSnapshot);
    }

    public void setSelectedMembers(List<DeptItemEntity> selectedMembers) {
        this.selectedMembers.clear();
        this.selectedMembers.addAll(selectedMembers);
    }

    public List<DeptItemEntity> getSelectedMembers() {
        return this.selectedMembers;
    }

    public List<DeptItemEntity> getMemberSnapshot() {
        return memberSnapshot;
    }

    public void setMemberSnapshot(List<DeptItemEntity> memberSnapshot) {
        this.memberSnapshot.clear();
        this.memberSnapshot.addAll(memberSnapshot);
    }

    public DeptItemEntity getSelfMember() {
        return selfMember;
    }
}
