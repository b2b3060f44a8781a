/*
 * Registers 236 class-to-encoder pairs with a Firebase EncoderConfig, one registerEncoder call per
 * pair, each taking the ObjectEncoder held in the static zza field of its encoder class. A caller
 * hands the shared zza configurator to an encoder builder, which calls configure to fill its
 * table. Encoding then picks the encoder registered for each object's class, first for the
 * top-level value and again for each nested value that encoder writes. The configurator keeps no
 * state of its own, so all of its work happens inside configure.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

public final class zzvn implements Configurator {
    /**
     * Sole instance, created during class initialization; the private constructor leaves callers
     * no other instance to use.
     */
    public static final Configurator zza = new zzvn();

    /**
     * Private so zza stays the only instance.
     */
    private zzvn() {
    }

    /**
     * Fills the given EncoderConfig. Reading each encoder's static zza here initializes that
     * encoder class the first time it is touched, so a failure in one of those initializers
     * surfaces from this call.
     */
    @Override
    public final void configure(EncoderConfig encoderConfig) {
        // Worked trace: encoding a zzxt uses zzqj.zza for the object itself. If that encoder
        // writes zzxt's parts as nested values, each part is looked up by its own class: zzacv
        // through the next pair, and zzacg, zzack and zzacd through the entries at the end of this
        // method.
        encoderConfig.registerEncoder(zzxt.class, zzqj.zza);
        // zzacv is the type behind zzxt.zze() and zzxr.zzf(), so a nested zzacv is written with
        // zzvd.zza.
        encoderConfig.registerEncoder(zzacv.class, zzvd.zza);
        encoderConfig.registerEncoder(zzxu.class, zzqk.zza);
        encoderConfig.registerEncoder(zzxx.class, zzqm.zza);
        encoderConfig.registerEncoder(zzxv.class, zzql.zza);
        encoderConfig.registerEncoder(zzxw.class, zzqn.zza);
        encoderConfig.registerEncoder(zzwh.class, zzox.zza);
        encoderConfig.registerEncoder(zzwg.class, zzow.zza);
        encoderConfig.registerEncoder(zzxf.class, zzpy.zza);
        encoderConfig.registerEncoder(zzaat.class, zztl.zza);
        encoderConfig.registerEncoder(zzwf.class, zzov.zza);
        encoderConfig.registerEncoder(zzwe.class, zzou.zza);
        encoderConfig.registerEncoder(zzzd.class, zzrv.zza);
        encoderConfig.registerEncoder(zzadp.class, zzpr.zza);
        encoderConfig.registerEncoder(zzxb.class, zzpu.zza);
        encoderConfig.registerEncoder(zzwz.class, zzpq.zza);
        encoderConfig.registerEncoder(zzze.class, zzrw.zza);
        encoderConfig.registerEncoder(zzaaq.class, zzti.zza);
        encoderConfig.registerEncoder(zzaar.class, zztj.zza);
        encoderConfig.registerEncoder(zzaap.class, zzth.zza);
        encoderConfig.registerEncoder(zzyb.class, zzqt.zza);
        encoderConfig.registerEncoder(zzado.class, zzoe.zza);
        encoderConfig.registerEncoder(zzyc.class, zzqu.zza);
        encoderConfig.registerEncoder(zzzm.class, zzse.zza);
        encoderConfig.registerEncoder(zzzp.class, zzsh.zza);
        encoderConfig.registerEncoder(zzzo.class, zzsg.zza);
        encoderConfig.registerEncoder(zzzn.class, zzsf.zza);
        encoderConfig.registerEncoder(zzzy.class, zzsq.zza);
        encoderConfig.registerEncoder(zzzz.class, zzsr.zza);
        encoderConfig.registerEncoder(zzaab.class, zzst.zza);
        encoderConfig.registerEncoder(zzaaa.class, zzss.zza);
        encoderConfig.registerEncoder(zzya.class, zzqs.zza);
        encoderConfig.registerEncoder(zzaac.class, zzsu.zza);
        encoderConfig.registerEncoder(zzaad.class, zzsv.zza);
        encoderConfig.registerEncoder(zzaae.class, zzsw.zza);
        encoderConfig.registerEncoder(zzaaf.class, zzsx.zza);
        encoderConfig.registerEncoder(zzaaj.class, zzta.zza);
        encoderConfig.registerEncoder(zzaai.class, zztb.zza);
        encoderConfig.registerEncoder(zzzx.class, zzsm.zza);
        encoderConfig.registerEncoder(zzxj.class, zzqd.zza);
        encoderConfig.registerEncoder(zzzv.class, zzso.zza);
        encoderConfig.registerEncoder(zzzu.class, zzsn.zza);
        encoderConfig.registerEncoder(zzzw.class, zzsp.zza);
        encoderConfig.registerEncoder(zzaas.class, zztk.zza);
        encoderConfig.registerEncoder(zzadb.class, zzvj.zza);
        // zzvq through zzwa map in step onto zzog through zzoq; only the line order is shuffled.
        encoderConfig.registerEncoder(zzvt.class, zzoj.zza);
        encoderConfig.registerEncoder(zzvr.class, zzoh.zza);
        encoderConfig.registerEncoder(zzvq.class, zzog.zza);
        encoderConfig.registerEncoder(zzvs.class, zzoi.zza);
        encoderConfig.registerEncoder(zzvv.class, zzol.zza);
        encoderConfig.registerEncoder(zzvu.class, zzok.zza);
        encoderConfig.registerEncoder(zzvw.class, zzom.zza);
        encoderConfig.registerEncoder(zzvx.class, zzon.zza);
        encoderConfig.registerEncoder(zzvy.class, zzoo.zza);
        encoderConfig.registerEncoder(zzvz.class, zzop.zza);
        encoderConfig.registerEncoder(zzwa.class, zzoq.zza);
        encoderConfig.registerEncoder(zzmi.class, zzoa.zza);
        encoderConfig.registerEncoder(zzmk.class, zzoc.zza);
        encoderConfig.registerEncoder(zzmj.class, zzob.zza);
        encoderConfig.registerEncoder(zzxh.class, zzqb.zza);
        encoderConfig.registerEncoder(zzwi.class, zzoy.zza);
        // Pairings don't follow name order: zzkv goes with zzmm and zzku with zzmn, the reverse of
        // how the two names sort. Several pairs below (zzkx/zzkw, zzlj/zzli) follow the same
        // reversed order, while others, such as zzmh/zzmg, don't. Add or edit entries by exact
        // class, never by the naming pattern.
        encoderConfig.registerEncoder(zzkv.class, zzmm.zza);
        encoderConfig.registerEncoder(zzku.class, zzmn.zza);
        encoderConfig.registerEncoder(zzwx.class, zzpo.zza);
        encoderConfig.registerEncoder(zzkx.class, zzmo.zza);
        encoderConfig.registerEncoder(zzkw.class, zzmp.zza);
        encoderConfig.registerEncoder(zzlj.class, zzna.zza);
        encoderConfig.registerEncoder(zzli.class, zznb.zza);
        encoderConfig.registerEncoder(zzkz.class, zzmq.zza);
        encoderConfig.registerEncoder(zzky.class, zzmr.zza);
        encoderConfig.registerEncoder(zzlp.class, zzng.zza);
        encoderConfig.registerEncoder(zzlo.class, zznh.zza);
        encoderConfig.registerEncoder(zzlt.class, zznk.zza);
        encoderConfig.registerEncoder(zzls.class, zznl.zza);
        encoderConfig.registerEncoder(zzmf.class, zznw.zza);
        encoderConfig.registerEncoder(zzme.class, zznx.zza);
        encoderConfig.registerEncoder(zzlv.class, zznm.zza);
        encoderConfig.registerEncoder(zzlu.class, zznn.zza);
        encoderConfig.registerEncoder(zzlx.class, zzno.zza);
        encoderConfig.registerEncoder(zzlw.class, zznp.zza);
        // The zzad* classes draw their encoders from all over (zzadj→zzto, zzadc→zzoz, zzadg→zzqr,
        // zzadd→zzps), so the class prefix says nothing about which encoder serves it.
        encoderConfig.registerEncoder(zzadj.class, zzto.zza);
        encoderConfig.registerEncoder(zzadc.class, zzoz.zza);
        encoderConfig.registerEncoder(zzadg.class, zzqr.zza);
        encoderConfig.registerEncoder(zzadf.class, zzqq.zza);
        encoderConfig.registerEncoder(zzadd.class, zzps.zza);
        encoderConfig.registerEncoder(zzadi.class, zztn.zza);
        encoderConfig.registerEncoder(zzadh.class, zztm.zza);
        encoderConfig.registerEncoder(zzadk.class, zztp.zza);
        encoderConfig.registerEncoder(zzade.class, zzpz.zza);
        // The offset slips here too: zzadn and zzadm map to zzvl and zzvm, but zzadl maps to zzvk,
        // so each line has to be checked on its own.
        encoderConfig.registerEncoder(zzadn.class, zzvl.zza);
        encoderConfig.registerEncoder(zzadm.class, zzvm.zza);
        encoderConfig.registerEncoder(zzadl.class, zzvk.zza);
        encoderConfig.registerEncoder(zzaav.class, zztr.zza);
        encoderConfig.registerEncoder(zzxg.class, zzqa.zza);
        encoderConfig.registerEncoder(zzxk.class, zzqe.zza);
        encoderConfig.registerEncoder(zzvp.class, zzof.zza);
        encoderConfig.registerEncoder(zzxc.class, zzpv.zza);
        encoderConfig.registerEncoder(zzxi.class, zzqc.zza);
        encoderConfig.registerEncoder(zzwy.class, zzpp.zza);
        encoderConfig.registerEncoder(zzwk.class, zzpb.zza);
        encoderConfig.registerEncoder(zzwl.class, zzpc.zza);
        encoderConfig.registerEncoder(zzwj.class, zzpa.zza);
        encoderConfig.registerEncoder(zzwm.class, zzpd.zza);
        encoderConfig.registerEncoder(zzyw.class, zzro.zza);
        encoderConfig.registerEncoder(zzmh.class, zznz.zza);
        encoderConfig.registerEncoder(zzmg.class, zzny.zza);
        encoderConfig.registerEncoder(zzxz.class, zzqp.zza);
        encoderConfig.registerEncoder(zzxy.class, zzqo.zza);
        encoderConfig.registerEncoder(zzkt.class, zzml.zza);
        encoderConfig.registerEncoder(zzacy.class, zzvg.zza);
        encoderConfig.registerEncoder(zzada.class, zzvi.zza);
        encoderConfig.registerEncoder(zzacz.class, zzvh.zza);
        encoderConfig.registerEncoder(zzvo.class, zzod.zza);
        encoderConfig.registerEncoder(zzwd.class, zzot.zza);
        encoderConfig.registerEncoder(zzwc.class, zzos.zza);
        encoderConfig.registerEncoder(zzwb.class, zzor.zza);
        encoderConfig.registerEncoder(zzza.class, zzrs.zza);
        encoderConfig.registerEncoder(zzzc.class, zzru.zza);
        encoderConfig.registerEncoder(zzzb.class, zzrt.zza);
        encoderConfig.registerEncoder(zzlh.class, zzmy.zza);
        encoderConfig.registerEncoder(zzlg.class, zzmz.zza);
        encoderConfig.registerEncoder(zzzf.class, zzrx.zza);
        encoderConfig.registerEncoder(zzzi.class, zzsa.zza);
        encoderConfig.registerEncoder(zzzg.class, zzry.zza);
        encoderConfig.registerEncoder(zzzh.class, zzrz.zza);
        encoderConfig.registerEncoder(zzll.class, zznc.zza);
        encoderConfig.registerEncoder(zzlk.class, zznd.zza);
        // zzaca and zzabz repeat the reversed-pair pattern (zzuu before zzut), while zzacw and
        // zzacx just below keep name order with zzve and zzvf.
        encoderConfig.registerEncoder(zzaca.class, zzuu.zza);
        encoderConfig.registerEncoder(zzabz.class, zzut.zza);
        encoderConfig.registerEncoder(zzacw.class, zzve.zza);
        encoderConfig.registerEncoder(zzacx.class, zzvf.zza);
        encoderConfig.registerEncoder(zzzq.class, zzsi.zza);
        encoderConfig.registerEncoder(zzzt.class, zzsl.zza);
        encoderConfig.registerEncoder(zzzr.class, zzsj.zza);
        encoderConfig.registerEncoder(zzzs.class, zzsk.zza);
        encoderConfig.registerEncoder(zzxe.class, zzpx.zza);
        encoderConfig.registerEncoder(zzlr.class, zzni.zza);
        encoderConfig.registerEncoder(zzlq.class, zznj.zza);
        encoderConfig.registerEncoder(zzxd.class, zzpw.zza);
        encoderConfig.registerEncoder(zzxa.class, zzpt.zza);
        encoderConfig.registerEncoder(zzzj.class, zzsb.zza);
        encoderConfig.registerEncoder(zzzl.class, zzsd.zza);
        encoderConfig.registerEncoder(zzzk.class, zzsc.zza);
        encoderConfig.registerEncoder(zzln.class, zzne.zza);
        encoderConfig.registerEncoder(zzlm.class, zznf.zza);
        encoderConfig.registerEncoder(zzyq.class, zzri.zza);
        encoderConfig.registerEncoder(zzyr.class, zzrj.zza);
        encoderConfig.registerEncoder(zzys.class, zzrk.zza);
        encoderConfig.registerEncoder(zzld.class, zzmu.zza);
        encoderConfig.registerEncoder(zzlc.class, zzmv.zza);
        encoderConfig.registerEncoder(zzyn.class, zzrf.zza);
        encoderConfig.registerEncoder(zzyo.class, zzrg.zza);
        encoderConfig.registerEncoder(zzyp.class, zzrh.zza);
        encoderConfig.registerEncoder(zzlb.class, zzms.zza);
        encoderConfig.registerEncoder(zzla.class, zzmt.zza);
        encoderConfig.registerEncoder(zzyt.class, zzrl.zza);
        encoderConfig.registerEncoder(zzyu.class, zzrm.zza);
        encoderConfig.registerEncoder(zzyv.class, zzrn.zza);
        encoderConfig.registerEncoder(zzlf.class, zzmw.zza);
        encoderConfig.registerEncoder(zzle.class, zzmx.zza);
        encoderConfig.registerEncoder(zzabx.class, zzuq.zza);
        encoderConfig.registerEncoder(zzabw.class, zzur.zza);
        encoderConfig.registerEncoder(zzxl.class, zzqf.zza);
        encoderConfig.registerEncoder(zzxn.class, zzqh.zza);
        encoderConfig.registerEncoder(zzxm.class, zzqg.zza);
        encoderConfig.registerEncoder(zzxo.class, zzqi.zza);
        encoderConfig.registerEncoder(zzaak.class, zztc.zza);
        encoderConfig.registerEncoder(zzaal.class, zztd.zza);
        encoderConfig.registerEncoder(zzmb.class, zzns.zza);
        encoderConfig.registerEncoder(zzma.class, zznt.zza);
        encoderConfig.registerEncoder(zzacp.class, zzuz.zza);
        encoderConfig.registerEncoder(zzaag.class, zzsy.zza);
        encoderConfig.registerEncoder(zzaah.class, zzsz.zza);
        encoderConfig.registerEncoder(zzlz.class, zznq.zza);
        encoderConfig.registerEncoder(zzly.class, zznr.zza);
        encoderConfig.registerEncoder(zzaby.class, zzus.zza);
        // zzym takes zzqw, far from its neighbour zzyl with zzre. That is why the zzyd–zzyk run
        // below jumps from zzqv for zzyd straight to zzqx for zzye.
        encoderConfig.registerEncoder(zzym.class, zzqw.zza);
        encoderConfig.registerEncoder(zzyl.class, zzre.zza);
        encoderConfig.registerEncoder(zzyi.class, zzrb.zza);
        encoderConfig.registerEncoder(zzyh.class, zzra.zza);
        encoderConfig.registerEncoder(zzyj.class, zzrc.zza);
        encoderConfig.registerEncoder(zzyk.class, zzrd.zza);
        encoderConfig.registerEncoder(zzyg.class, zzqz.zza);
        encoderConfig.registerEncoder(zzyd.class, zzqv.zza);
        encoderConfig.registerEncoder(zzyf.class, zzqy.zza);
        encoderConfig.registerEncoder(zzye.class, zzqx.zza);
        encoderConfig.registerEncoder(zzyy.class, zzrq.zza);
        encoderConfig.registerEncoder(zzwv.class, zzpm.zza);
        encoderConfig.registerEncoder(zzyx.class, zzrp.zza);
        encoderConfig.registerEncoder(zzyz.class, zzrr.zza);
        encoderConfig.registerEncoder(zzwu.class, zzpj.zza);
        encoderConfig.registerEncoder(zzww.class, zzpn.zza);
        encoderConfig.registerEncoder(zzaau.class, zztq.zza);
        encoderConfig.registerEncoder(zzwt.class, zzpl.zza);
        encoderConfig.registerEncoder(zzws.class, zzpk.zza);
        encoderConfig.registerEncoder(zzaam.class, zzte.zza);
        encoderConfig.registerEncoder(zzacs.class, zzvc.zza);
        encoderConfig.registerEncoder(zzaao.class, zztg.zza);
        encoderConfig.registerEncoder(zzaan.class, zztf.zza);
        encoderConfig.registerEncoder(zzacq.class, zzva.zza);
        encoderConfig.registerEncoder(zzmd.class, zznu.zza);
        encoderConfig.registerEncoder(zzmc.class, zznv.zza);
        encoderConfig.registerEncoder(zzacr.class, zzvb.zza);
        encoderConfig.registerEncoder(zzwr.class, zzpi.zza);
        encoderConfig.registerEncoder(zzwq.class, zzph.zza);
        encoderConfig.registerEncoder(zzwp.class, zzpg.zza);
        encoderConfig.registerEncoder(zzwo.class, zzpe.zza);
        encoderConfig.registerEncoder(zzwn.class, zzpf.zza);
        // From zzaaw through zzabf the encoders advance in step with the class letters
        // (zzaaw→zzts, zzaba→zztw, zzabf→zzub). The step slips after that: zzabi takes zzuc, right
        // after zzabf's zzub, and the run then continues in step up to zzabv→zzup.
        encoderConfig.registerEncoder(zzabt.class, zzun.zza);
        encoderConfig.registerEncoder(zzabu.class, zzuo.zza);
        encoderConfig.registerEncoder(zzabi.class, zzuc.zza);
        encoderConfig.registerEncoder(zzabm.class, zzug.zza);
        encoderConfig.registerEncoder(zzabj.class, zzud.zza);
        encoderConfig.registerEncoder(zzabq.class, zzuk.zza);
        encoderConfig.registerEncoder(zzabn.class, zzuh.zza);
        encoderConfig.registerEncoder(zzabs.class, zzum.zza);
        encoderConfig.registerEncoder(zzabr.class, zzul.zza);
        encoderConfig.registerEncoder(zzabl.class, zzuf.zza);
        encoderConfig.registerEncoder(zzabk.class, zzue.zza);
        encoderConfig.registerEncoder(zzabp.class, zzuj.zza);
        encoderConfig.registerEncoder(zzabo.class, zzui.zza);
        encoderConfig.registerEncoder(zzabf.class, zzub.zza);
        encoderConfig.registerEncoder(zzabe.class, zzua.zza);
        encoderConfig.registerEncoder(zzabd.class, zztz.zza);
        encoderConfig.registerEncoder(zzaba.class, zztw.zza);
        encoderConfig.registerEncoder(zzabc.class, zzty.zza);
        encoderConfig.registerEncoder(zzabb.class, zztx.zza);
        encoderConfig.registerEncoder(zzaaw.class, zzts.zza);
        encoderConfig.registerEncoder(zzabv.class, zzup.zza);
        encoderConfig.registerEncoder(zzaaz.class, zztv.zza);
        encoderConfig.registerEncoder(zzaax.class, zztt.zza);
        encoderConfig.registerEncoder(zzaay.class, zztu.zza);
        // These closing entries cover zzacg, zzack and zzacd, the types zzxr stores through zzd,
        // zze and zzc, so each part a zzxt can carry from them has an encoder here. zzaco sits
        // among them with its own encoder, zzuy.
        encoderConfig.registerEncoder(zzacg.class, zzuw.zza);
        encoderConfig.registerEncoder(zzaco.class, zzuy.zza);
        encoderConfig.registerEncoder(zzack.class, zzux.zza);
        encoderConfig.registerEncoder(zzacd.class, zzuv.zza);
    }
}
