/*
 * Lists tenant binding requests for audit, with the last entry of mList shown as a tip row instead
 * of a tenant. Each tenant row shows name, phone, tenant type and a state-dependent status.
 * Actions reach mListener with the TenantInfo set as the clicked view's tag and an action code in
 * place of a position: 0 for a tap on an audited row, 1 for the pass button, 2 for re-audit. add
 * and remove notify the view; clear does not.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.TenantInfo;

import java.io.Serializable;
import java.util.List;

public class TenantAuditAdapter extends BaseRecylerAdapter {


    public TenantAuditAdapter(Activity context, Object list) {
        super(context, list);
    }

    /**
     * The last position always uses view type 1, the tip layout; with 3 entries, positions 0 and 1
     * are tenants and 2 is the tip.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mList.size() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return LayoutInflater.from(mContext).inflate(R.layout.house_audit_item_last_tip, parent, false);
        } else {
            return LayoutInflater.from(mContext).inflate(R.layout.house_audit_item, parent, false);
        }
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        // Both view types use the same holder; the tip row never reaches the field binding in
        // onBindViewHolder.
        return new BindHouseHolder(view);
    }

    /**
     * Reads the position from the view's tag as an Integer; the listeners set in onBindViewHolder
     * pass action codes directly instead.
     */
    @Override
    public void onClick(View v) {
        Logger.e(getClass().getName() + "---onclick");
        if (mListener != null) {
            mListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        // The tip row has no tenant data to bind.
        if (position == mList.size() - 1)
            return;
        BindHouseHolder holder1 = (BindHouseHolder) holder;
        final TenantInfo mTenantInfo = (TenantInfo) mList.get(position);
        holder1.txt_tenant_name.setText(mTenantInfo.getBindName());
        // Default shown when the owner type code is neither "2" nor "3"; those two codes replace
        // it below.
        holder1.txt_type.setText("()");
        holder1.txt_phone.setText(mTenantInfo.getBindPhone());

//        检验状态
        holder1.itemView.setOnClickListener(null);
        // The item listener was cleared just above so a recycled holder from an audited tenant
        // does not keep it; only this AUDITED branch sets it again.
        if ("AUDITED".equals(mTenantInfo.getAuditState().getCode())) {
            holder1.txt_status.setVisibility(View.VISIBLE);
            holder1.txt_status.setText("已授权");
            holder1.txt_expireDate.setVisibility(View.VISIBLE);
            // Without an expire date the text is blanked rather than left from a recycled row.
            if (mTenantInfo.getExpireDate() != null) {
                holder1.txt_expireDate.setText("有效期至 " + mTenantInfo.getExpireDate());
            } else {
                holder1.txt_expireDate.setText("");
            }

            holder1.txt_pass.setVisibility(View.GONE);
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        v.setTag(mTenantInfo);
                        mListener.onItemClick(v, 0);

                    }
                }
            });

        } else if ("REJECTED".equals(mTenantInfo.getAuditState().getCode())) {
            // Rejected rows show their status but no pass button and no row tap.
            holder1.txt_status.setVisibility(View.VISIBLE);
            holder1.txt_status.setText("被拒绝");
            holder1.txt_expireDate.setVisibility(View.GONE);
            holder1.txt_pass.setVisibility(View.GONE);
        } else {
            // Pending rows hide the status text and show the pass button instead.
            holder1.txt_status.setText("待审核");
            holder1.txt_status.setVisibility(View.GONE);
            holder1.txt_expireDate.setVisibility(View.GONE);
            holder1.txt_pass.setVisibility(View.VISIBLE);
        }
//        租客类型

        if ("2".equals(mTenantInfo.getOwnerType().getCode())) {
            holder1.txt_type.setText("(租客)");
        } else if ("3".equals(mTenantInfo.getOwnerType().getCode())) {
            holder1.txt_type.setText("(家属)");
        }

        // The pass and re-audit listeners are set in every state; whether those buttons can be
        // tapped depends on the visibility set above and on the layout.
        holder1.txt_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    v.setTag(mTenantInfo);
                    mListener.onItemClick(v, 1);
                }
            }
        });

        holder1.txt_re_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    v.setTag(mTenantInfo);
                    mListener.onItemClick(v, 2);
                }
            }
        });
    }

    /**
     * Appends to the end; whatever entry ends up last becomes the tip row.
     */
    public void add(List<Object> object) {
        mList.addAll(object);
        notifyDataSetChanged();
    }

    public Object get(int position) {
        return mList.get(position);
    }

    /**
     * Positions include the tip row; removing the last position removes the tip entry and the
     * previous tenant then renders as the tip.
     */
    public void remove(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mList.clear();
    }

    private class BindHouseHolder extends BaseRecyclerHolder {
        TextView txt_status, txt_phone, txt_re_audit, txt_pass, txt_tenant_name, txt_type, txt_expireDate;

        public BindHouseHolder(View itemView) {
            super(itemView);
            txt_tenant_name = (TextView) itemView.findViewById(R.id.txt_tenant_name);
            txt_type = (TextView) itemView.findViewById(R.id.txt_type);
            txt_phone = (TextView) itemView.findViewById(R.id.txt_phone);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            txt_expireDate = (TextView) itemView.findViewById(R.id.txt_expireDate);
            txt_pass = (TextView) itemView.findViewById(R.id.txt_pass);
            txt_re_audit = (TextView) itemView.findViewById(R.id.txt_re_audit);

        }
    }


    /**
     * A Serializable value holding a tenant name, phone and status string; the adapter's own code
     * does not read it.
     */
    public static class TenantAudit implements Serializable {
        String tenantName;
        String phone;
        String status;

        public TenantAudit(String tenantName, String phone, String status) {
            this.tenantName = tenantName;
            this.phone = phone;
            this.status = status;
        }

        public String getTenantName() {
            return tenantName;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
