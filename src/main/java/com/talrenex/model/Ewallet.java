/*
 * Maps one e-wallet to the xUtils "ewallet" table: an id, an enum type and status, double amounts
 * and limits, a transfer Person and a charge fee. It declares no constructor, so only the implicit
 * no-argument one exists. All fields start as null or 0.0 until setters run.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ewallet")
public class Ewallet
{
    @Column
    private String eWalletId;
    @Column
    private com.talrenex.enumeration.Enum.eWalletType eWalletType;
    @Column
    private com.talrenex.enumeration.Enum.eWalletStatues eWalletStatues;
    /**
     * Amounts are doubles, so binary rounding applies: 0.1 + 0.2 gives 0.30000000000000004, and
     * exact comparisons of money values can fail.
     */
    @Column
    private double amount;
    @Column
    private double paymentAmount;
    /**
     * The two minimums are only stored; nothing in this class checks amount or a requested sum
     * against them.
     */
    @Column
    private double minTransferAmount;
    @Column
    private double minWithDrawAmount;
    /**
     * Holds a reference to a Person; the setter stores the object passed, so later changes to that
     * object show here.
     */
    @Column
    private Person transferPerson;
    @Column
    private double chargeFee;

    /**
     * Prints the enums by their own toString and the transfer person through Person.toString, or
     * null when unset.
     */
    @Override
    public String toString() {
        return "Ewallet{" +
                "eWalletId='" + eWalletId + '\'' +
                ", eWalletType=" + eWalletType +
                ", eWalletStatues=" + eWalletStatues +
                ", amount=" + amount +
                ", paymentAmount=" + paymentAmount +
                ", minTransferAmount=" + minTransferAmount +
                ", minWithDrawAmount=" + minWithDrawAmount +
                ", transferPerson=" + transferPerson +
                ", chargeFee=" + chargeFee +
                '}';
    }

    public String geteWalletId() {
        return eWalletId;
    }

    public void seteWalletId(String eWalletId) {
        this.eWalletId = eWalletId;
    }

    /**
     * Returns the enum type directly; it is null until seteWalletType is called.
     */
    public com.talrenex.enumeration.Enum.eWalletType geteWalletType() {
        return eWalletType;
    }

    public void seteWalletType(com.talrenex.enumeration.Enum.eWalletType eWalletType) {
        this.eWalletType = eWalletType;
    }

    public com.talrenex.enumeration.Enum.eWalletStatues geteWalletStatues() {
        return eWalletStatues;
    }

    public void seteWalletStatues(com.talrenex.enumeration.Enum.eWalletStatues eWalletStatues) {
        this.eWalletStatues = eWalletStatues;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getMinTransferAmount() {
        return minTransferAmount;
    }

    public void setMinTransferAmount(double minTransferAmount) {
        this.minTransferAmount = minTransferAmount;
    }

    public double getMinWithDrawAmount() {
        return minWithDrawAmount;
    }

    public void setMinWithDrawAmount(double minWithDrawAmount) {
        this.minWithDrawAmount = minWithDrawAmount;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public Person getTransferPerson() {
        return transferPerson;
    }

    public void setTransferPerson(Person transferPerson) {
        this.transferPerson = transferPerson;
    }

    public double getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(double chargeFee) {
        this.chargeFee = chargeFee;
    }

}
